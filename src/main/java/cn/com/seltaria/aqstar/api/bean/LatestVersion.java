/*
 * Lombok @Data record of a release entry, where category is CATEGORY_APK or CATEGORY_FIRMWARE,
 * plus its version, size, file location, suffix and description.
 */
package cn.com.seltaria.aqstar.api.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class LatestVersion implements Serializable {
    public final static int CATEGORY_APK = 1;
    public final static int CATEGORY_FIRMWARE = 2;

    private int id;
    private int category;
    private int versionCode;
    private String versionName;
    private long size;
    private String fileUri;
    private String suffix;
    private String desc;
    private int createBy;
}
