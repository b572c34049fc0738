// Заменитель: Api29Impl из AndroidX: держит ли приложение роль домашнего экрана.
package unnamed;

import android.app.role.RoleManager;

public final class HomeRole {
    private HomeRole() {
    }

    public static boolean isHeld(RoleManager roleManager) {
        return roleManager.isRoleHeld(RoleManager.ROLE_HOME);
    }
}
