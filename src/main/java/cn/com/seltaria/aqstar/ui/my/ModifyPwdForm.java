package cn.com.seltaria.aqstar.ui.my;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 用户修改密码
 */
@Data
@AllArgsConstructor
public class ModifyPwdForm {

    /** Current password. */
    private final String oldPwd;

    /** New password. */
    private final String newPwd;

    /** Confirm new password. */
    private final String newPwdConfirm;
}
