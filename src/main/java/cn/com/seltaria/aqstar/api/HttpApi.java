/*
 * Declares the app's HTTP endpoints as a Retrofit interface, from which Retrofit builds an
 * implementation whose methods return Call objects. Each Call is executed or enqueued once to send
 * its request and must be cloned to retry. Every response body is a ResponseWrap around the
 * payload type, such as a String, a Profile, a LatestVersion, or lists of devices, scenes and
 * device groups. All paths start with a slash, so Retrofit resolves them against the host of the
 * base URL and drops any path segment of that base. Parameter annotations decide whether each
 * value goes into the path, the query string, a form body, a converter-serialised body or a
 * multipart part.
 */
package cn.com.seltaria.aqstar.api;

import cn.com.seltaria.aqstar.api.bean.DeviceGroup;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.api.bean.LatestVersion;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ui.login.ForgetPwdForm;
import cn.com.seltaria.aqstar.ui.my.ModifyPwdForm;
import cn.com.seltaria.aqstar.ui.my.Profile;
import cn.com.seltaria.aqstar.ui.register.RegisterForm;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HttpApi {

    /**
     * FormUrlEncoded sends the Field parameters as an application/x-www-form-urlencoded body, so
     * the username and password travel in the body rather than the URL.
     */
    @FormUrlEncoded
    @POST("/api/v1/user/login")
    Call<ResponseWrap<String>> login(@Field("username") String username, @Field("password") String password);


    /**
     * The form object is serialised whole by the converter the Retrofit instance was built with.
     */
    @POST("/api/v1/user/register")
    Call<ResponseWrap<String>> register(@Body RegisterForm form);

    @GET("/api/v1/user/smsCode")
    Call<ResponseWrap<String>> getPhoneSmsCode(@Query("account") String phone, @Query("captcha") String captcha);


    @POST("/api/v1/user/forgetPwd")
    Call<ResponseWrap<String>> forgetPwd(@Body ForgetPwdForm form);


    @GET("/api/v1/user/profile")
    Call<ResponseWrap<Profile>> getUserProfile();

    @POST("/api/v1/user/updatePwd")
    Call<ResponseWrap<String>> updateUserPassword(@Body ModifyPwdForm form);

    @FormUrlEncoded
    @PATCH("/api/v1/user/nickname")
    Call<ResponseWrap<Profile>> updateUserNickname(@Field("nickname")String userNickname);


    @Multipart
    @POST("/api/v1/user/avatar")
    Call<ResponseWrap<String>> uploadUserAvatar(@Query("returnUri") String returnUri, @Part MultipartBody.Part file);

    @DELETE("/api/v1/user/delete")
    Call<ResponseWrap<String>> delete();

    /**
     * The full List type argument is passed to the converter, so each element of the response list
     * is read as a DeviceWrapper.
     */
    @GET("/api/v1/device")
    Call<ResponseWrap<List<DeviceWrapper>>> getDevices();


    @POST("/api/v1/device")
    Call<ResponseWrap<DeviceWrapper>> createDevice(@Body DeviceWrapper wrapper);

    @FormUrlEncoded
    @PATCH("/api/v1/device/{deviceId}/aliasName")
    Call<ResponseWrap<String>> updateDeviceAliasName(@Path("deviceId") int deviceId, @Field("aliasName")String deviceAliasName);


    @DELETE("/api/v1/device/{deviceId}")
    Call<ResponseWrap<String>> deleteDevice(@Path("deviceId") int deviceId);


    @GET("/api/v1/device/{deviceId}/scene")
    Call<ResponseWrap<List<Scene>>> getScenes(@Path("deviceId") int deviceId);

    @POST("/api/v1/device/{deviceId}/scene")
    Call<ResponseWrap<Scene>> createScene(@Path("deviceId") int deviceId, @Body Scene scene);


    @PATCH("/api/v1/device/{deviceId}/scene/{sceneId}")
    Call<ResponseWrap<Scene>> updateScene(@Path("deviceId") int deviceId, @Path("sceneId") int sceneId, @Body Scene scene);


    @DELETE("/api/v1/device/{deviceId}/scene/{sceneId}")
    Call<ResponseWrap<String>> deleteScene(@Path("deviceId") int deviceId, @Path("sceneId") int sceneId);

    @Multipart
    @POST("/api/v1/device/{deviceId}/scene/{sceneId}/icon")
    Call<ResponseWrap<String>> uploadSceneIcon(@Path("deviceId") int deviceId, @Path("sceneId") int sceneId, @Query("returnUri") String returnUri, @Part MultipartBody.Part file);


    @Multipart
    @POST("/api/v1/device/groups/{groupId}/cover")
    Call<ResponseWrap<String>> uploadDeviceGroupCover(@Path("groupId") int groupId, @Part MultipartBody.Part file);



    @GET("/api/v1/device/groups")
    Call<ResponseWrap<List<DeviceGroup>>> getDeviceGroups();


    @POST("/api/v1/device/groups")
    Call<ResponseWrap<DeviceGroup>> createDeviceGroup(@Body DeviceGroup deviceGroup);


    @DELETE("/api/v1/device/groups/{groupId}")
    Call<ResponseWrap<DeviceGroup>> deleteDeviceGroup(@Path("groupId") int groupId);


    @PATCH("/api/v1/device/groups/{groupId}")
    Call<ResponseWrap<DeviceGroup>> updateDeviceGroup(@Path("groupId") int groupId, @Body DeviceGroup deviceGroup);


    @GET("/api/v1/device/groups/{groupId}")
    Call<ResponseWrap<DeviceGroup>> getDeviceGroupDetail(@Path("groupId") int groupId);


    @POST("/api/v1/device/groups/{groupId}/scenes")
    Call<ResponseWrap<Scene>> createDeviceGroupScene(@Path("groupId") int groupId, @Body Scene scene);


    @GET("/api/v1/device/groups/{groupId}/scenes")
    Call<ResponseWrap<List<Scene>>> getDeviceGroupScenes(@Path("groupId") int groupId);


    @FormUrlEncoded
    @POST("/api/v1/device/{deviceId}/scene/{sceneId}/copyTo")
    Call<ResponseWrap<String>> copySceneToDevice(@Path("deviceId") int deviceId, @Path("sceneId") int sceneId, @Field("deviceId") int copyToDeviceId);


    @PATCH("/api/v1/device/groups/{groupId}/scenes/{sceneId}")
    Call<ResponseWrap<Scene>> updateDeviceGroupScene(@Path("groupId") int groupId, @Path("sceneId") int sceneId, @Body Scene scene);


    @DELETE("/api/v1/device/groups/{groupId}/scenes/{sceneId}")
    Call<ResponseWrap<Scene>> deleteDeviceGroupScene(@Path("groupId") int groupId, @Path("sceneId") int sceneId);


    @Multipart
    @POST("/api/v1/device/groups/{groupId}/scenes/{sceneId}/icon")
    Call<ResponseWrap<String>> updateDeviceGroupSceneIcon(@Path("groupId") int groupId, @Path("sceneId") int sceneId, @Part MultipartBody.Part file);


    @GET("/api/v1/file/version/latest")
    Call<ResponseWrap<LatestVersion>> getLatestVersion(@Query("category") int category);
}
