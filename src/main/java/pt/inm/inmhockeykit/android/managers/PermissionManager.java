package pt.inm.inmhockeykit.android.managers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Static helpers to check and request runtime permissions from an Activity or a Fragment. Request
 * results arrive later in the caller's onRequestPermissionsResult, with the requestCode given
 * here.
 */
public class PermissionManager {

    /* Constantes para identificar as várias permissões */
    public static final int READ_EXTERNAL_STORAGE_PERMISSION_ID = 1;
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION_ID = 2;
    public static final int CAMERA_PERMISSION_ID = 3;
    public static final int PERMISSION_GRANTED_WRITE_PAYMENT_RECEIPT = 4;
    public final static int MULTIPLE_PERMISSIONS_ID = 1000;

    private static final String TAG = "PermissionManager";

    /**
     * Verifica se tem determinada permissão
     * @param screen            ecrã onde se deve fazer o pedido
     * @param permissionString  definição da permissão a solicitar Manifest.permission.<id>
     * @return                  true se concedida
     */
    public static boolean checkForPermission(Activity screen, String permissionString) {
        // Check if the permission is already available.
        int permCheck = ContextCompat.checkSelfPermission(
                screen,
                permissionString);

        return (permCheck == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * verifica resultado da permissão
     * @param grantResults  array de resultado das permissões
     * @return              true se a primeira permissão foi concedida
     */
    public static boolean checkPermissionResult(int[] grantResults) {
        // Looks only at the first entry. An empty array, as when the request is interrupted,
        // counts as denied.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    //----------------------------------------------------------------------------------------------
    // Métodos compatíveis com a Support Library
    //----------------------------------------------------------------------------------------------
    /**
     * pede a permissão indicada, no caso da versão do Android ser igual ou superior a Marshmallow
     */
    public static void requestPermission(Fragment fragment, String permissionString, int requestCode) {

        // só precisa para Marshmallow e para versões superiores (a quem o utilizador deu permissão)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Uses the Fragment's own requestPermissions, so the result goes to this fragment's
            // onRequestPermissionsResult. Below M nothing is requested and no callback follows.
            fragment.requestPermissions(new String[]{permissionString}, requestCode);
        }
    }

    /**
     * pede as permissões indicadas, no caso da versão do Android ser
     * igual ou superior a Marshmallow
     * @param fragment                  fragment onde se deve fazer o pedido
     * @param permissionsStringArray    array com as permissões a solicitar
     * @param requestCode               código de pedido de permissão
     */
    public static void requestPermissions(Fragment fragment, String[] permissionsStringArray, int requestCode) {

        // só precisa para Marshmallow e para versões superiores (a quem o utilizador deu permissão)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below M this does nothing, so callers must not wait for a result callback.
            fragment.requestPermissions(permissionsStringArray, requestCode);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Métodos específicos para uma Activity
    //----------------------------------------------------------------------------------------------
    /**
     * pede as permissões indicadas, no caso da versão do Android ser igual ou superior a Marshmallow
     */
    public static void requestPermissions(Activity screen, String[] permissionsStringArray, int requestCode) {

        // só precisa para Marshmallow e para versões superiores (a quem o utilizador deu permissão)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Activity.requestPermissions exists only from API 23, which the SDK check above
            // guarantees.
            screen.requestPermissions(permissionsStringArray, requestCode);
        }
    }

    /**
     * pede a permissão indicada, no caso da versão do Android ser igual ou superior a Marshmallow
     */
    public static void requestPermission(Activity screen, String permissionString, int requestCode) {

        // só precisa para Marshmallow e para versões superiores (a quem o utilizador deu permissão)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The result is delivered to the activity's onRequestPermissionsResult with
            // requestCode.
            ActivityCompat.requestPermissions(
                    screen,
                    new String[]{permissionString},
                    requestCode);
        }
    }

    /**
     * Verifica se tem a permissão indicada, e solicita
     * permissão se não houver autorização
     * @param screen                    ecrã onde se deve fazer o pedido
     * @param permissionString          definição da permissão a solicitar Manifest.permission.<id>
     * @param permissionRequestCode     id da permissão (= id do pedido)
     * @return                          true se já tinha permissão
     */
    public static boolean checkForPermissionAndRequest(Activity screen, String permissionString, int permissionRequestCode) {
        boolean hasPermission = false;

        // Check if the permission is already available.
        int permCheck = ContextCompat.checkSelfPermission(
                screen,
                permissionString);

        if (permCheck == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;

        } else {
            // se for Android Marshmallow ou superior solicita a permissão
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermission(screen, permissionString, permissionRequestCode);

            } else {
                // Below M no runtime request is possible, so this returns true even when the check
                // reported the permission as not granted.
                hasPermission = true;
            }
        }
        // false means a request was started. Continue the operation in the result callback, not
        // after this call.
        return hasPermission;
    }

    /**
     * Verifica se tem as permissões indicadas, e solicita
     * as que não tiverem autorização
     * @param screen                    ecrã onde se deve fazer o pedido
     * @param permissionString          definições das permissões a solicitar Manifest.permission.<id>
     * @param permissionRequestCode     id da permissão (= id do pedido)
     * @return                          true se já tinha todas as permissões
     */
    public static boolean checkForPermissionsAndRequest(Activity screen, String[] permissionString, int permissionRequestCode) {
        // A null array returns false and requests nothing. An empty array returns true.
        boolean hasPermissions = false;
        if (permissionString != null) {
            hasPermissions = true;
            ArrayList<String> permissionsWithoutAuth = new ArrayList<>();

            for (int i = 0; i < permissionString.length; i++) {
                // Check if the permission is already available.
                int permCheck = ContextCompat.checkSelfPermission(
                        screen,
                        permissionString[i]);

                if (permCheck == PackageManager.PERMISSION_GRANTED) {
                    // ok vai executar a operação
                } else {
                    // Only the missing permissions are collected, so the system dialog asks for
                    // those alone.
                    permissionsWithoutAuth.add(permissionString[i]);
                    hasPermissions = false;
                }
            }
            // Below M a missing permission still returns false, but nothing is requested and no
            // callback follows.
            if (hasPermissions == false) {
                // se for Android Marshmallow ou superior solicita as permissões em falta
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] stringArray = new String[permissionsWithoutAuth.size()];
                    permissionsWithoutAuth.toArray(stringArray);
                    // All missing permissions go out in one request under the same requestCode.
                    // The order of grantResults follows stringArray.
                    requestPermissions(screen, stringArray, permissionRequestCode);
                }
            }
        }
        return hasPermissions;
    }

    /**
     * Verifica se tem as permissões indicadas, e solicita
     * as que não tiverem autorização
     * @param fragment                  fragment onde se deve fazer o pedido
     * @param permissionString          definições das permissões a solicitar Manifest.permission.<id>
     * @param permissionRequestCode     id da permissão (= id do pedido)
     * @return                          true se já tinha todas as permissões
     */
    public static boolean checkForPermissionsAndRequest(Fragment fragment, String[] permissionString, int permissionRequestCode) {
        boolean hasPermissions = false;
        if (permissionString != null) {
            hasPermissions = true;
            ArrayList<String> permissionsWithoutAuth = new ArrayList<>();

            // fragment.getContext() is null when the fragment is not attached, so call this only
            // while attached.
            for (int i = 0; i < permissionString.length; i++) {
                // Check if the permission is already available.
                int permCheck = ContextCompat.checkSelfPermission(
                        fragment.getContext(),
                        permissionString[i]);

                if (permCheck == PackageManager.PERMISSION_GRANTED) {
                    // ok vai executar a operação
                } else {
                    permissionsWithoutAuth.add(permissionString[i]);
                    hasPermissions = false;
                }
            }
            if (hasPermissions == false) {
                // se for Android Marshmallow ou superior solicita as permissões em falta
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] stringArray = new String[permissionsWithoutAuth.size()];
                    permissionsWithoutAuth.toArray(stringArray);
                    // Goes through the Fragment overload, so the result reaches the fragment
                    // rather than its activity.
                    requestPermissions(fragment, stringArray, permissionRequestCode);
                }
            }
        }
        return hasPermissions;
    }

    /**
     * Verifica se tem a permissão indicada, e solicita
     * permissão se não houver autorização
     * @param fragment                  fragment onde se deve fazer o pedido
     * @param permissionString          definição da permissão a solicitar Manifest.permission.<id>
     * @param permissionRequestCode     id da permissão (= id do pedido)
     * @return                          true se já tinha permissão
     */
    public static boolean checkForPermissionAndRequest(Fragment fragment, String permissionString, int permissionRequestCode) {
        boolean hasPermission = false;

        // Check if the permission is already available.
        int permCheck = ContextCompat.checkSelfPermission(
                fragment.getContext(),
                permissionString);

        if (permCheck == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;

        } else {
            // se for Android Marshmallow ou superior solicita a permissão
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermission(fragment, permissionString, permissionRequestCode);

            } else {
                // Same rule as the Activity variant: below M this counts as granted without any
                // request.
                hasPermission = true;
            }
        }
        return hasPermission;
    }
}
