/*
 * Holds one user's profile; Lombok @Data generates its accessors, equals, hashCode and toString.
 * getDisplayName falls back to the username when the nickname is null or blank.
 */
package cn.com.seltaria.aqstar.ui.my;

import cn.com.seltaria.aqstar.util.StringUtils;

import lombok.Data;

@Data
public class Profile {
    private int id;
    private String username;  // 识别ID
    private String name;      // 昵称
    private String email;
    private String phone;
    private String avatarUri; // 头像地址
    private int gender;       // 性别
    private String genderS;
    private String country;
    private String province;
    private String city;

    public String getDisplayName() {
        if (StringUtils.isNullOrBlank(name))
            return username;

        return name;
    }
}
