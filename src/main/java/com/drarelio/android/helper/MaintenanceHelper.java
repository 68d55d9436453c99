package com.drarelio.android.helper;

import android.view.View;

import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.models.json.arbitrary.Maintenance;
import com.drarelio.android.widgets.maintenance.MaintenanceDialog;

/**
 * Maintenance windows from the arbitrary values: a page ("booking", "myflights") is blocked while
 * the current maintenance entry is in its time window and names that page for android.
 */
public class MaintenanceHelper {

    public static Maintenance getActiveMaintenance(String viewName) {
        Maintenance maintenance = ArbitraryDAO.getMaintenance();
        if (maintenance == null || maintenance.getViews() == null || !maintenance.isTimeAllowed()) {
            return null;
        }
        return maintenance.isViewIncluded(viewName) ? maintenance : null;
    }

    public static boolean isPageBlocked(String viewName) {
        return getActiveMaintenance(viewName) != null;
    }

    /**
     * Shows the maintenance banner on the page while a maintenance window covers it, else hides it.
     */
    public static void handleMaintenance(MaintenanceDialog dialog, String viewName) {
        if (dialog == null) {
            return;
        }
        Maintenance maintenance = getActiveMaintenance(viewName);
        if (maintenance == null) {
            dialog.setVisibility(View.GONE);
        } else {
            dialog.setMaintenance(maintenance);
            dialog.setVisibility(View.VISIBLE);
        }
    }
}
