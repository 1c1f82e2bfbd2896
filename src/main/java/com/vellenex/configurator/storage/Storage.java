/*
 * Declares persistence for the signed-in host and login, the panel list, per-panel saved
 * configurations with their file contents, keypad values and the sound flag.
 */
package com.vellenex.configurator.storage;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public interface Storage {
    StoredConfiguration addConfiguration(String panel, String configuration, Date date, String name) throws IOException;

    List<PanelRecord> getAllPanels();

    void setLogin(String login);

    void setKeypadValue(String key, long value);

    void removeConfiguration(String panel, String fileName);

    void savePanels(List<PanelRecord> panels);

    void setSound(boolean enabled);

    String getHost();

    void removeKeypadValue(String keyName);

    String getLogin();

    List<StoredConfiguration> getConfigurations(String panel);

    /**
     * Returns a boxed Long so that an absent value can be told apart from a stored zero.
     */
    Long getKeypadValue(String keyName);

    boolean isSound();

    String readFile(String file) throws IOException;

    List<PanelRecord> getPanelsHistory();

    void setHost(String host);
}
