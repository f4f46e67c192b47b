/*
 * Notified with the settings entity once settings are set.
 */
package pt.inm.jscml.interfaces;

import pt.inm.jscml.entities.SettingsEntity;

public interface SettingsListener
{
    public void onSettingsSet(SettingsEntity settingsEntity);
}
