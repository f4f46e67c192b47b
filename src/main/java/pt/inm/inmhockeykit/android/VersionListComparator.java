package pt.inm.inmhockeykit.android;

import java.util.Comparator;

import pt.inm.inmhockeykit.android.communication.entities.AppVersionEntity;

/**
 * @class VersionListComparator
 * Comparador para ordenar a lista de versões por versão ascendente
 */
public class VersionListComparator implements Comparator<AppVersionEntity> {
    /**
     * Compares only getVersion(), ascending; two entries with the same version compare equal
     * whatever their other fields hold.
     */
    @Override
    public int compare(AppVersionEntity first, AppVersionEntity second) {
        if (first.getVersion() > second.getVersion()) {
            return 1;
        }
        if (first.getVersion() < second.getVersion()) {
            return -1;
        } else {
            return 0;
        }
    }
}
