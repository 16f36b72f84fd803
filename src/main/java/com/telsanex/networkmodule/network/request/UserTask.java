/*
 * Declares a Retrofit service interface for the app's HTTP backend, covering accounts, homes,
 * rooms, floors, terminals, devices, scenes (patterns), linkages, time programs, messages,
 * statistics and third-party services. Each method maps to a POST path resolved against the base
 * URL of whichever Retrofit instance creates the proxy. Each takes a caller-built OkHttp
 * RequestBody as the raw request body and returns an RxJava Observable<BaseResponse>, which
 * performs the call once subscribed. Where an @Headers list includes Content-Type, Retrofit uses
 * that value in place of the body's own media type. Methods without one send the type the
 * RequestBody carries. The interface holds no state, and every call is independent.
 */
package com.telsanex.networkmodule.network.request;

import com.telsanex.networkmodule.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 服务请求对象
 */

public interface UserTask {

    /**
     * 账户注册
     *
     * @param body phone验证码 邮箱验证码
     * @return 服务注册返回数据
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("user/register")
    Observable<BaseResponse> postRegister(@Body RequestBody body);

    /**
     * 获取用户信息
     *
     * @param body
     * @return 服务获取用户信息返回数据
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("user/getAccount")
    Observable<BaseResponse> postAccount(@Body RequestBody body);

    /**
     * 用户登录
     *
     * @param body
     * @return 服务用户登录返回数据
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("user/login")
    Observable<BaseResponse> postLogin(@Body RequestBody body);


    /**
     * 重置密码
     *
     * @param body
     * @return 重置密码
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("user/resetPassword")
    Observable<BaseResponse> postNewPassword(@Body RequestBody body);

    /**
     * 安全退出
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("user/logout")
    Observable<BaseResponse> postLogout(@Body RequestBody body);


    /**
     * 修改密码
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("user/changePassword")
    Observable<BaseResponse> changePassword(@Body RequestBody body);

    /**
     * 创建家
     *
     * @param body 家ID
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("home/addHome")
    Observable<BaseResponse> postAddHome(@Body RequestBody body);

    /**
     * 获取家列表
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("user/getHomes")
    Observable<BaseResponse> postHomes(@Body RequestBody body);

    /**
     * 获取家信息
     *
     * @param body 家ID 家名字
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("home/getHome")
    Observable<BaseResponse> postHome(@Body RequestBody body);


    /**
     * 修改当前用户账户信息
     * 邮箱地址
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("user/updateAccountForEmail")
    Observable<BaseResponse> updateAccountForEmail(@Body RequestBody body);

    /**
     * 用户头像
     *
     * @param body 项目名，图片数据
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("user/updateAccountForImage")
    Observable<BaseResponse> updateAccountForImage(@Body RequestBody body);

    /**
     * 用户名字
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("user/updateAccountForName")
    Observable<BaseResponse> updateAccountForName(@Body RequestBody body);

    /**
     * 发送用户邮箱验证码
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("user/sendCaptcha")
    Observable<BaseResponse> postCaptcha(@Body RequestBody body);

    /**
     *检验手机/邮箱验证码
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("user/checkCode")
    Observable<BaseResponse> postCheckCode(@Body RequestBody body);


    /**
     * 首页下
     * 获取房间
     *
     * @param body
     * @return 房间
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("room/getRooms")
    Observable<BaseResponse> postRooms(@Body RequestBody body);

    /**
     * 添加房间
     *
     * @param body
     * @return 房间
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("room/add")
    Observable<BaseResponse> postAddRoom(@Body RequestBody body);

    /**
     * 移动终端到房间
     *
     * @param body
     * @return 房间
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("room/addDevices")
    Observable<BaseResponse> postAddDevices(@Body RequestBody body);

    /**
     * 房间排序
     *
     * @param body
     * @return 房间
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("room/sort")
    Observable<BaseResponse> postRoomSort(@Body RequestBody body);

    /**
     * 获取终端
     *
     * @param body
     * @return 终端
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/getTerminals")
    Observable<BaseResponse> postTerminals(@Body RequestBody body);

    /**
     * 获取终端
     *
     * @param body
     * @return 终端
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/getDevices")
    Observable<BaseResponse> postDevices(@Body RequestBody body);

    /**
     * 获取终端（coordinate and sequence）
     *
     * @param body
     * @return 终端
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/getTerminalsByCoordsequence")
    Observable<BaseResponse> postTerminalsByCoor(@Body RequestBody body);


    /**
     * 获取某个终端
     *
     * @param body
     * @return 终端
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/getTerminal")
    Observable<BaseResponse> postTerminal(@Body RequestBody body);

    /**
     * 终端排序
     *
     * @param body
     * @return 终端
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/sort")
    Observable<BaseResponse> postDeviceSort(@Body RequestBody body);

    /**
     * 场景排序
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/sort")
    Observable<BaseResponse> postSort(@Body RequestBody body);

    /**
     * 终端注册
     *
     * @param body
     * @return 终端
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("terminal/reg")
    Observable<BaseResponse> postReg(@Body RequestBody body);

    /**
     * 获取楼层
     *
     * @param body
     * @return 楼层 每个楼层的名字和【序号】
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("floor/getFloors")
    Observable<BaseResponse> postFloors(@Body RequestBody body);

    /**
     * 更改房间楼层
     *
     * @param body
     * @return 更改房间楼层
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("room/changeFloor")
    Observable<BaseResponse> postChangeRoomFloor(@Body RequestBody body);

    /**
     * 删除终端
     *
     * @param body
     * @return 删除终端
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("terminal/deleteNew")
    Observable<BaseResponse> postDeleteNew(@Body RequestBody body);

    /**
     * 根据MAC获取thinkID
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("terminal/thinkIDByMac")
    Observable<BaseResponse> postThinkIDByMac(@Body RequestBody body);

    /**
     * 主从更改
     *
     * @param body
     * @return 主从更改
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/slaveChange")
    Observable<BaseResponse> postSlaveChange(@Body RequestBody body);

    /**
     * 查询KEY对应地点信息
     *
     * @param body
     * @return 查询KEY对应地点信息
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/getSiteDescribe")
    Observable<BaseResponse> postGetSiteDescribe(@Body RequestBody body);

    /**
     * 修改KEY对应地点信息
     *
     * @param body
     * @return 修改KEY对应地点信息
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/updateSiteDescribe")
    Observable<BaseResponse> postUpdateSiteDescribe(@Body RequestBody body);

    /**
     * 修改终端名称
     *
     * @param body
     * @return 修改终端名称
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/updateName")
    Observable<BaseResponse> postUpdateName(@Body RequestBody body);

    /**
     * 修改房间名称
     *
     * @param body
     * @return 修改房间名称
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("room/updateName")
    Observable<BaseResponse> postUpdateRoomName(@Body RequestBody body);

    /**
     * 删除房间
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("room/delete")
    Observable<BaseResponse> postDeleteRoom(@Body RequestBody body);

    /**
     * 主机更改
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/hostChange")
    Observable<BaseResponse> postHostChange(@Body RequestBody body);

    /**
     * 删除家
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("home/delete")
    Observable<BaseResponse> deleteHome(@Body RequestBody body);

    /**
     * 添加一个默认的联动规则 第一步
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("linkage/addDefault")
    Observable<BaseResponse> postAddDefault(@Body RequestBody body);

    /**
     * 获取可用终端和房间（步骤2）
     *
     * @param body
     * @return 可用终端和房间
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("linkage/getAddableDevices")
    Observable<BaseResponse> postLinkageAddableDevices(@Body RequestBody body);

    /**
     * 获取所有联动 场景
     *
     * @param body
     * @return 所有联动 场景
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("linkage/getLinkageSCs")
    Observable<BaseResponse> postLinkageSCs(@Body RequestBody body);

    /**
     * 删除某个联动的开关条件
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("linkage/deleteLinkageSwitchConditions")
    Observable<BaseResponse> postDeleteLinkageSwitchConditions(@Body RequestBody body);

    /**
     * 开启或停用 某个联动
     *
     * @param body
     * @return 开启或停用 某个联动
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("linkage/openOrStop")
    Observable<BaseResponse> postOpenOrStopLinkage(@Body RequestBody body);

    /**
     * 层级联动排序
     *
     * @param body
     * @return 层级联动排序
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("linkage/sort")
    Observable<BaseResponse> postLinkageSort(@Body RequestBody body);

    /**
     * 获取地理位置联动的条件
     *
     * @param body
     * @return 获取地理位置联动的条件
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("linkage/getPositionLinkageCondition")
    Observable<BaseResponse> postGetPositionLinkageCondition(@Body RequestBody body);

    /**
     * 获取用户正在执行的联动场景（已经开了） 最新的版本
     *
     * @param body
     * @return 获取用户正在执行的联动场景
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("linkage/getLinkagesNew")
    Observable<BaseResponse> postLinkageList(@Body RequestBody body);

    /**
     * 获取某个设备内的联动场景
     *
     * @param body
     * @return 获取某个设备内的联动场景
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("linkage/getLinkagesInDevice")
    Observable<BaseResponse> postLinkageListInDevice(@Body RequestBody body);

    /**
     * 验证绑定账号密码
     *
     * @param body
     * @return 验证绑定账号密码
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("hac/checkCode")
    Observable<BaseResponse> postHacCheckCode(@Body RequestBody body);

    /**
     * 复制联动
     *
     * @param body
     * @return 复制联动
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("linkage/copy")
    Observable<BaseResponse> postCopyLinkage(@Body RequestBody body);

    /**
     * hidden联动场景
     *
     * @param body
     * @return hidden联动场景
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("linkage/hidden")
    Observable<BaseResponse> postLinkageHiddenList(@Body RequestBody body);

    /**
     * 获取终端设置
     *
     * @param body
     * @return 获取终端设置
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/getSetting")
    Observable<BaseResponse> postTerminalSetting(@Body RequestBody body);

    /**
     * 获取场景设置
     *
     * @param body
     * @return 获取场景设置
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("pattern/getSetting")
    Observable<BaseResponse> getPatternSetting(@Body RequestBody body);

    /**
     * 第一次添加场景
     *
     * @param body
     * @return 第一次添加场景
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/add")
    Observable<BaseResponse> postAddPattern(@Body RequestBody body);

    /**
     * 更新场景名字
     *
     * @param body
     * @return 更新场景名字
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/updateName")
    Observable<BaseResponse> postUpdatePatternName(@Body RequestBody body);

    /**
     * 更新场景图标
     *
     * @param body
     * @return 更新场景图标
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/updateTypeAndImage")
    Observable<BaseResponse> postUpdatePatternTypeAndImage(@Body RequestBody body);

    /**
     * 某个设备的场景
     *
     * @param body
     * @return 某个设备的场景
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/getPatterns")
    Observable<BaseResponse> postPatterns(@Body RequestBody body);

    /**
     * 获取终端最新状态
     *
     * @param body
     * @return 获取终端最新状态
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/getState")
    Observable<BaseResponse> postDeviceState(@Body RequestBody body);

    /**
     * 获取家下终端最新状态
     *
     * @param body
     * @return 获取家下终端最新状态
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/getStatesByHomeID")
    Observable<BaseResponse> postDevicesState(@Body RequestBody body);

    /**
     * 删除场景
     *
     * @param body
     * @return 删除场景
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/delete")
    Observable<BaseResponse> postDeletePattern(@Body RequestBody body);

    /**
     * 获取所有的时间程序
     *
     * @param body
     * @return 获取所有的时间程序
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("timeSetting/getTimeSettings")
    Observable<BaseResponse> postGetTimeSettings(@Body RequestBody body);


    /**
     * 获取推荐数据
     *
     * @param body
     * @return 获取推荐数据
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("home/getRecommendData")
    Observable<BaseResponse> postGetRecommendData(@Body RequestBody body);

    /**
     * 时间程序关闭 开启
     *
     * @param body
     * @return 时间程序关闭 开启
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("timeSetting/updateState")
    Observable<BaseResponse> postUpdateTimeSettings(@Body RequestBody body);

    /**
     * 删除一个时间程序
     *
     * @param body 同上
     * @return 删除一个时间程序
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("timeSetting/delete")
    Observable<BaseResponse> postDeleteTimeSettings(@Body RequestBody body);

    /**
     * 修改一个时间程序
     *
     * @param body 同上
     * @return 修改一个时间程序
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("timeSetting/update")
    Observable<BaseResponse> postUpdatetimeSetting(@Body RequestBody body);

    /**
     * 增加一个时间程序
     *
     * @param body 同上
     * @return 增加一个时间程序
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("timeSetting/add")
    Observable<BaseResponse> postAddtimeSetting(@Body RequestBody body);

    /**
     * 手动生成一条localPattern
     *
     * @param body
     * @return 手动生成一条localPattern
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("operate/localPattern")
    Observable<BaseResponse> postLocalPattern(@Body RequestBody body);

    /**
     * 终端升级
     *
     * @param body 同上
     * @return 终端升级
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("firmware/firmwareUpgrade")
    Observable<BaseResponse> postFirmwareUpgrade(@Body RequestBody body);

    /**
     * 获取联动对应  设备动作
     *
     * @param body 同上
     * @return 获取联动对应  设备动作
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/getDeviceCmd")
    Observable<BaseResponse> postGetDeviceCmd(@Body RequestBody body);

    /**
     * 获取家下 对应  设备动作
     *
     * @param body 同上
     * @return 获取家下对应  设备动作
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/getDeviceCmdsByHome")
    Observable<BaseResponse> postGetDeviceCmdByHome(@Body RequestBody body);

    /**
     * 修改联动动作
     *
     * @param body 同上
     * @return 修改联动动作
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("linkage/updateNew")
    Observable<BaseResponse> postUpdateLinkage(@Body RequestBody body);


    /**
     * 场景操作
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("operate/pattern")
    Observable<BaseResponse> postOperatePattern(@Body RequestBody body);

    /**
     * 终端操作
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("operate/device")
    Observable<BaseResponse> postOperateDevice(@Body RequestBody body);

    /**
     * Sends to the same operate/localPattern path, with the same three headers, as
     * postLocalPattern. For the same body, both methods therefore build the same request, and the
     * server cannot tell which one a caller used. Changing this path or its headers affects only
     * this method, not postLocalPattern. Unlike the methods around it, it carries no Javadoc.
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("operate/localPattern")
    Observable<BaseResponse> postOperatePatternLocal(@Body RequestBody body);
    /**
     * 终端／场景更新
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("operate/flyto")
    Observable<BaseResponse> postOperateFlyto(@Body RequestBody body);

    /**
     * 获取对应地点经纬度和太阳升降角度
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("tool/getSunTime")
    Observable<BaseResponse> postGetSunTime(@Body RequestBody body);

    /**
     * 设备添加
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/addDevices")
    Observable<BaseResponse> postPatternAddDevices(@Body RequestBody body);

    /**
     * 获取某个场景可添加的终端（可编辑）
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/getAddableDevices")
    Observable<BaseResponse> postGetAddableDevices(@Body RequestBody body);

    /**
     * 获取某个场景已添加的终端（不可编辑）
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/getAddedDevices")
    Observable<BaseResponse> postGetPatternAddedDevices(@Body RequestBody body);

    /**
     * 验证门锁码
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/checkLockCode")
    Observable<BaseResponse> postCheckLockCode(@Body RequestBody body);

    /**
     * 获取本地场景列表
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/getLocalPatterns")
    Observable<BaseResponse> postGetLocalPatterns(@Body RequestBody body);
    /**
     * 本地场景同步
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/syncForLocal")
    Observable<BaseResponse> postSyncForLocal(@Body RequestBody body);

    /**
     * 获取本地场景终端操作（可编辑）
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/getSettingForLocal")
    Observable<BaseResponse> postGetSettingForLocal(@Body RequestBody body);

    /**
     * 添加本地场景操作
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/AddDevicesForLocal")
    Observable<BaseResponse> postAddDevicesForLocal(@Body RequestBody body);

    /**
     * 更新本地场景操作（编辑模式）
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/UpdateDevicesForLocal")
    Observable<BaseResponse> postUpdateDevicesForLocal(@Body RequestBody body);

    /**
     * 删除场景内终端（编辑模式）
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/deleteDevicesForLocal")
    Observable<BaseResponse> postDeleteDevicesForLocal(@Body RequestBody body);

    /**
     * 添加本地场景
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/addLocalPattern")
    Observable<BaseResponse> postAddLocalPattern(@Body RequestBody body);

    /**
     * 更新本地场景名字
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/updateNameForLocal")
    Observable<BaseResponse> postUpdateNameForLocal(@Body RequestBody body);

    /**
     * 更新本地场景图标
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/updateTypeAndImageForLocal")
    Observable<BaseResponse> postUpdateTypeAndImageForLocal(@Body RequestBody body);

    /**
     * 删除本地场景
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/deleteForLocal")
    Observable<BaseResponse> postDeleteForLocal(@Body RequestBody body);

    /**
     * 复制本地场景
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/copyForLocal")
    Observable<BaseResponse> postCopyForLocal(@Body RequestBody body);

    /**
     * 获取终端按键图标
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/getKeyUICustoms")
    Observable<BaseResponse> postGetKeyUICustoms(@Body RequestBody body);

    /**
     * 终端按键图标切换（编辑模式）
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/selectKeyUICustom")
    Observable<BaseResponse> postSelectKeyUICustom(@Body RequestBody body);

    /**
     * 切换类型情况下 RGB灯更新
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/setKeyUICustomForRGB")
    Observable<BaseResponse> postSetKeyUICustomForRGB(@Body RequestBody body);

    /**
     * 获取执行本地场景终端信息
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/getSyncInfoForLocal")
    Observable<BaseResponse> postGetSyncInfoForLocal(@Body RequestBody body);

    /**
     * 更新设备按键名称
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/updateKeyUICustomForName")
    Observable<BaseResponse> postUpdateKeyUICustomForName(@Body RequestBody body);

    /**
     * 使用终端检测锁门和关门与endpoint的关系（无线门锁）
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/findDeviceOfSensorDoor")
    Observable<BaseResponse> postFindDeviceOfSensorDoor(@Body RequestBody body);

    /**
     * 获取传感器设置
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/getSensorSettings")
    Observable<BaseResponse> postGetSensorSettings(@Body RequestBody body);

    /**
     * 检测门锁和门关闭状态（无线门锁）
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/checkPairDoorOfSensorState")
    Observable<BaseResponse> postCheckPairDoorOfSensorState(@Body RequestBody body);

    /**
     * 获取家庭成员的邀请记录
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("memberManagement/getInviteRecords")
    Observable<BaseResponse> postGetInviteRecords(@Body RequestBody body);

    /**
     * 邀请家庭成员
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("memberManagement/invite")
    Observable<BaseResponse> postInvite(@Body RequestBody body);

    /**
     * 邀请调用结果（接受或拒绝邀请）
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("memberManagement/acceptOrRejectInvitation")
    Observable<BaseResponse> postAcceptOrRejectInvitation(@Body RequestBody body);

    /**
     * 获取家庭成员信息
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("memberManagement/getInfos")
    Observable<BaseResponse> postGetInfos(@Body RequestBody body);

    /**
     * 用户从群体删除或退出群体
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("memberManagement/exit")
    Observable<BaseResponse> exitHome(@Body RequestBody body);

    /**
     * 更新家庭成员权限
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("memberManagement/updatePermissions")
    Observable<BaseResponse> postUpdatePermissions(@Body RequestBody body);

    /**
     * 更新家庭成员角色操作权限
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("memberManagement/roleOperate")
    Observable<BaseResponse> postRoleOperate(@Body RequestBody body);

    /**
     * 获取登录账号角色与操作权限
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("memberManagement/getPermissions")
    Observable<BaseResponse> postGetPermissions(@Body RequestBody body);

    /**
     * 更新家庭成员的备注信息
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("memberManagement/updateMemo")
    Observable<BaseResponse> postUpdateMemo(@Body RequestBody body);

    /**
     * 测试终端的状态
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("terminal/checkTerminalOnline")
    Observable<BaseResponse> postCheckTerminalOnline(@Body RequestBody body);

    /**
     * 获取厂商信息
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/getManufacturerInfo")
    Observable<BaseResponse> postGetManufacturerInfo(@Body RequestBody body);

    /**
     * 获取第三方的授权码（智慧社区）
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("thirdparty/getIotAccessToken")
    Observable<BaseResponse> postGetIotAccessToken(@Body RequestBody body);

    /**
     * 删除第三方的授权码（智慧社区）
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("thirdparty/deleteIotToken")
    Observable<BaseResponse> postDeleteIotToken(@Body RequestBody body);


    /**
     * 添加JD智能设备
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("thirdparty/addJDSmartDevice")
    Observable<BaseResponse> postAddJDSmartDevice(@Body RequestBody body);

    /**
     * 终端到房间（自动添加场景）
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/autoAdd")
    Observable<BaseResponse> postAutoAddPattern(@Body RequestBody body);

    /**
     * 查看固件信息
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("firmware/getFirmwareInfo")
    Observable<BaseResponse> postGetFirmwareInfo(@Body RequestBody body);

    /**
     * 发送短信验证码
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("hac/sendCaptchaForHAC")
    Observable<BaseResponse> postCaptchaForHAC(@Body RequestBody body);

    /**
     * 注册并转移账号
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("hac/registerAndTransfer")
    Observable<BaseResponse> postRegisterAndTransfer(@Body RequestBody body);

    /**
     * 超时提醒
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/timeOutRemind")
    Observable<BaseResponse> posttimeOutRemind(@Body RequestBody body);

    /**
     * 场景终端批量删除
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/deleteDevices")
    Observable<BaseResponse> postDeletePatternDevices(@Body RequestBody body);

    /**
     * 终端类型及图片更新
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("device/updateTypeAndImage")
    Observable<BaseResponse> postDeviceUpdateTypeAndImage(@Body RequestBody body);

    /**
     * 恢复传感器默认设置
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/recoverDefaultSensorSettings")
    Observable<BaseResponse> postRecoverDefaultSensorSettings(@Body RequestBody body);

    /**
     * 设置传感器
     *
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/setSensorSettings")
    Observable<BaseResponse> postSetSensorSettings(@Body RequestBody body);


    /**
     * 地图区域选择
     *
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST(" floorplan/areaSelect")
    Observable<BaseResponse> floorplanAreaSet(@Body RequestBody body);

    /**
     * 更新场景内终端
     *
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/updateDevices")
    Observable<BaseResponse> postUpdatePatternDevices(@Body RequestBody body);

    /**
     * 上传区域图片
     *
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("areaSetting/upload")
    Observable<BaseResponse> postAreaSettingUploadImage(@Body RequestBody body);

    /**
     * 下载房间图片
     *
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("areaSetting/downloadGallery")
    Observable<BaseResponse> postDownloadGallery(@Body RequestBody body);

    /**
     * 获取区域能耗信息
     *
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("areaSetting/getEnergyInfo")
    Observable<BaseResponse> postEnergyInfo(@Body RequestBody body);

    /**
     * 获取区域环境信息
     *
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("areaSetting/getEnvironmentInfo")
    Observable<BaseResponse> postEnvironmentInfo(@Body RequestBody body);

    /**
     * 地图集合
     *
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("floorplan/floorplanTemplates")
    Observable<BaseResponse> getFloorPlanTemplates(@Body RequestBody body);

    /**
     * 地图是否启用设置
     *
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("floorplan/isUseSetting")
    Observable<BaseResponse> isUseSetting(@Body RequestBody body);

    /**
     * 上传地图
     *
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("floorplan/upload")
    Observable<BaseResponse> uploadFloorPlanImg(@Body RequestBody body);

    /**
     * 启用或停用地图
     *
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("floorplan/stopOrUseFloorplan")
    Observable<BaseResponse> stopOrUseFloorplan(@Body RequestBody body);

    /**
     * 删除地图
     *
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("floorplan/deleteFloorplan")
    Observable<BaseResponse> deleteFloorplan(@Body RequestBody body);

    /**
     * 设置消息已读
     *
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("message/setReaded")
    Observable<BaseResponse> setReaded(@Body RequestBody body);

    /**
     * 获取消息列表
     *
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("message/getMessages")
    Observable<BaseResponse> getMessages(@Body RequestBody body);

    /**
     * 获取两种消息列表
     *
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("message/getMessageListForTwo")
    Observable<BaseResponse> getMessageListForTwo(@Body RequestBody body);

    /**
     * 设置消息推送
     *
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("message/isAppPush")
    Observable<BaseResponse> isAppPush(@Body RequestBody body);

    /**
     * 批量设置消息推送
     *
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("message/isAppBatchPush")
    Observable<BaseResponse> isAppBatchPush(@Body RequestBody body);

    /**
     * 删除消息列表消息
     *
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("message/deleteMessages")
    Observable<BaseResponse> deleteMessages(@Body RequestBody body);

    /**
     * 版本检测
     *
     * @param body 同上
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("system/getClientVersion")
    Observable<BaseResponse> getClientVersion(@Body RequestBody body);

    /**
     * 按类型获取时间程序
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("timeSetting/getTimeSettingsByType")
    Observable<BaseResponse> postGetTimeSettingsByType(@Body RequestBody body);

    /**
     * 获取当前账号下房间终端（包含线路没有的终端）
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/getAllDevices")
    Observable<BaseResponse> postGetAllDevices(@Body RequestBody body);

    /**
     * 按主控类型获得单品
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/getDevicesForTerminal")
    Observable<BaseResponse> postGetDevicesForTerminal(@Body RequestBody body);

    /**
     * R系列终端辅助设置
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/getRSeriesSettingInfo")
    Observable<BaseResponse> postGetRSeriesSettingInfo(@Body RequestBody body);

    /**
     * 更新R系列辅助设置
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/updateRSeriesNightShowSetting")
    Observable<BaseResponse> postUpdateRSeriesSettingInfo(@Body RequestBody body);

    /**
     * R系列终端辅助设置恢复出厂设置
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/restoreRSeriesFeedbackOption")
    Observable<BaseResponse> postRestoreRSeriesFeedbackOption(@Body RequestBody body);

    /**
     * 更新R系列终端反馈选项
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/updateRSeriesFeedbackOption")
    Observable<BaseResponse> postUpdateRSeriesFeedbackOption(@Body RequestBody body);

    /**
     * 获取PX品牌和协议
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("terminal/getBrandAndProtocolForPX")
    Observable<BaseResponse> postGetBrandAndProtocolForPX(@Body RequestBody body);

    /**
     * 设置场景是否隐藏
     *
     * @param body
     * @return 设置场景是否隐藏
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/setHidden")
    Observable<BaseResponse> postSetSceneHideStatus(@Body RequestBody body);

    /**
     * 获取开关面板灯光设置
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/getSwitchPanelLightSetting")
    Observable<BaseResponse> postGetSwitchPanelLightSetting(@Body RequestBody body);

    /**
     * 设置开关面板灯光全局设置
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/setSwitchPanelLightGlobalSetting")
    Observable<BaseResponse> postSetSwitchPanelLightGlobalSetting(@Body RequestBody body);

    /**
     * 重置开关面板灯光全局设置
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/reSetSwitchPanelLightGlobalSetting")
    Observable<BaseResponse> postReSetSwitchPanelLightGlobalSetting(@Body RequestBody body);

    /**
     * 温度校准
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("device/calibrate")
    Observable<BaseResponse> calibrate(@Body RequestBody body);

    /**
     * 设置终端是否隐藏
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("device/setHidden ")
    Observable<BaseResponse> setDeviceHidden(@Body RequestBody body);

    /**
     * 终端倒计时  关
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("countDown/set")
    Observable<BaseResponse> postSetCountDown(@Body RequestBody body);

    /**
     * 设置最长开启时间
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("longestOpenTime/set")
    Observable<BaseResponse> postSetLongestOpenTime(@Body RequestBody body);

    /**
     * 设置无操作倒计时
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("countDown/setForNoOperate")
    Observable<BaseResponse> postSetForNoOperate(@Body RequestBody body);

    /**
     * 检查开关绑定
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("switchSetting/checkBind")
    Observable<BaseResponse> checkBind(@Body RequestBody body);

    /**
     * 获取开关面板绑定位置
     *
     * @param body
     * @return
     */
    @POST("device/getswitchPanelBindingInfo")
    Observable<BaseResponse> getSwitchPanelBindingInfo(@Body RequestBody body);

    /**
     * 开关面板绑定
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/switchPanelBinding")
    Observable<BaseResponse> postSwitchPanelBinding(@Body RequestBody body);

    /**
     * 开关面板取消绑定
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/switchPanelCancelBinding")
    Observable<BaseResponse> postSwitchPanelCancelBinding(@Body RequestBody body);

    /**
     * 同步主机数据
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/syncHostData")
    Observable<BaseResponse> postSyncHostData(@Body RequestBody body);

    /**
     * 获取本地场景已添加的终端
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/getAddedDevicesForLocal")
    Observable<BaseResponse> postGetAddedDevicesForLocal(@Body RequestBody body);

    /**
     * 获取本地场景可添加的终端
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/getAddableDevicesForLocal")
    Observable<BaseResponse> postGetAddableDevicesForLocal(@Body RequestBody body);

    /**
     * 设置固件自动升级
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("firmware/setAutoUpgradeSetting")
    Observable<BaseResponse> setAutoUpgradeSetting(@Body RequestBody body);

    /**
     * 获取固件自动升级设置
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("firmware/getAutoUpgradeSetting")
    Observable<BaseResponse> getAutoUpgradeSetting(@Body RequestBody body);

    /**
     * 设置门锁
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("home/setLockSetting")
    Observable<BaseResponse> setLockSetting(@Body RequestBody body);

    /**
     * 设置水耗按钮是否显示
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("home/setWaterButtonShow")
    Observable<BaseResponse> setWaterButtonShow(@Body RequestBody body);

    /**
     * 设置能耗按钮是否显示
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("home/setEnergyButtonShow")
    Observable<BaseResponse> setEnergyButtonShow(@Body RequestBody body);

    /**
     * 设置常用终端和场景
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("pattern/setFrequentlyDeviceAndPattern")
    Observable<BaseResponse> setFrequentlyDeviceAndPattern(@Body RequestBody body);

    /**
     * 检查试用账号
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("user/checkTrialAccount")
    Observable<BaseResponse> postTrialAccount(@Body RequestBody body);

    /**
     * 更新终端所在房间
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/updateRoomNew")
    Observable<BaseResponse> postUpdateRoom(@Body RequestBody body);

    /**
     * 设置家地址
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("home/location")
    Observable<BaseResponse> setLocation(@Body RequestBody body);

    /**
     * 修改一个场景下的联动
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("pattern/updateLinkages")
    Observable<BaseResponse> updateLinkages(@Body RequestBody body);

    /**
     * 获取一个场景可添加的联动
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("pattern/getAddableLinkages")
    Observable<BaseResponse> getAddableLinkages(@Body RequestBody body);

    /**
     * 获取一个场景已经添加的联动
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("pattern/getAddedLinkages")
    Observable<BaseResponse> getAddedLinkages(@Body RequestBody body);

    /**
     * 圈地范围
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("home/setAllowRadius")
    Observable<BaseResponse> setAllowRadius(@Body RequestBody body);

    /**
     * 更新家背景图片
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("home/updateBackGroundImage")
    Observable<BaseResponse> updateBackGroundImage(@Body RequestBody body);

    /**
     * 校验门锁验证码
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("home/checkLockVerifyCode")
    Observable<BaseResponse> postCheckLockVerifyCode(@Body RequestBody body);

    /**
     * 彩屏和开关对按键名称重命名
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/updateName")
    Observable<BaseResponse> postUpdateDeviceName(@Body RequestBody body);

    /**
     * 设置飞行菜单
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/setFlyMenu")
    Observable<BaseResponse> postSetFlyMenu(@Body RequestBody body);

    /**
     * 保存账号第三方授权使用
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("user/saveAccountThirdPartyAuthUse")
    Observable<BaseResponse> saveAccountThirdPartyAuthUse(@Body RequestBody body);

    /**
     * 语音播报商品列表
     *
     * @param body
     * @return
     */
    @POST("voiceMessage/getGoodsList")
    Observable<BaseResponse> postGetGoodsList(@Body RequestBody body);


    /**
     * 语音播报创建订单
     *
     * @param body
     * @return
     */
    @Headers("Connection:close")
    @POST("voiceMessage/createOrder")
    Observable<BaseResponse> postCreateOrder(@Body RequestBody body);


    /**
     * 语音播报启用 关闭
     *
     * @param body
     * @return
     */
    @Headers("Connection:close")
    @POST("voiceMessage/openOrClose")
    Observable<BaseResponse> postOpenOrClose(@Body RequestBody body);


    /**
     * 语音播报试呼
     *
     * @param body
     * @return
     */
    @POST("voiceMessage/tryCall")
    Observable<BaseResponse> postTryCall(@Body RequestBody body);

    /**
     * 用户支付完成，同步支付状态
     *
     * @param body
     * @return
     */
    @Headers("Connection:close")
    @POST("voiceMessage/syncPayResult")
    Observable<BaseResponse> postSyncPayResult(@Body RequestBody body);

    /**
     * 获取账户余额
     *
     * @param body
     * @return
     */
    @Headers("Connection:close")
    @POST("user/getBalance")
    Observable<BaseResponse> postGetBalance(@Body RequestBody body);

    /**
     * 获取消费记录
     *
     * @param body
     * @return
     */
    @POST("voiceMessage/getPurchaseRecords")
    Observable<BaseResponse> postGetPurchaseRecords(@Body RequestBody body);

    /**
     * 获取使用记录
     *
     * @param body
     * @return
     */
    @Headers("Connection:close")
    @POST("voiceMessage/getUsageRecords")
    Observable<BaseResponse> postGetUsageRecords(@Body RequestBody body);

    /**
     * YS信息同步
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("thirdparty/syncForYS")
    Observable<BaseResponse> postThirdpartySyncForYS(@Body RequestBody body);

    /**
     * 开通YS服务
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("thirdparty/openServiceForYS")
    Observable<BaseResponse> postOpenServiceForYS(@Body RequestBody body);

    /**
     * 获取客户端AccessToken
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/getClientAccessToken")
    Observable<BaseResponse> postGetClientAccessToken(@Body RequestBody body);

    /**
     * 获取配网AccessToken
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/getNetWorkAccessToken")
    Observable<BaseResponse> postGetNetWorkAccessToken(@Body RequestBody body);

    /**
     * 获取设备所有者Token
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("thirdparty/getDeviceOwnerToken")
    Observable<BaseResponse> postGetDeviceOwnerToken(@Body RequestBody body);

    /**
     * 查询设备ID
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("thirdparty/queryDeviceID")
    Observable<BaseResponse> postQueryDeviceID(@Body RequestBody body);

    /**
     * 获取YS验证码
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("thirdparty/getCaptchaForYS")
    Observable<BaseResponse> postGetCaptchaForYS(@Body RequestBody body);

    /**
     * 检查XB绑定
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("thirdparty/checkBindingForXB")
    Observable<BaseResponse> postCheckBindingForXB(@Body RequestBody body);

    /**
     * XB关联地区
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("thirdparty/areaLimitForXB")
    Observable<BaseResponse> postAreaLimitForXB(@Body RequestBody body);

    /**
     * YS设备入库
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("thirdparty/warehousingForYS")
    Observable<BaseResponse> postWarehousingForYS(@Body RequestBody body);

    /**
     * 获取报警消息列表
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/getAlarmMessageList")
    Observable<BaseResponse> postGetAlarmMessageList(@Body RequestBody body);

    /**
     * 获取场景开关
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/getSceneSwitch")
    Observable<BaseResponse> postGetSceneSwitch(@Body RequestBody body);

    /**
     * 删除报警消息
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/deleteAlarmMsg")
    Observable<BaseResponse> postDeleteAlarmMsg(@Body RequestBody body);

    /**
     * 添加YS设备
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/add")
    Observable<BaseResponse> postYSDeviceAdd(@Body RequestBody body);

    /**
     * 设置移动跟踪开关
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/setMoveTraceSwitch")
    Observable<BaseResponse> postSetMoveTraceSwitch(@Body RequestBody body);

    /**
     * 设置消息提醒
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/setMessageRemind")
    Observable<BaseResponse> postSetMessageRemind(@Body RequestBody body);

    /**
     * 设置灵敏度
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/setSensitivity")
    Observable<BaseResponse> postSetSensitivity(@Body RequestBody body);

    /**
     * 设置检测提醒开关
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/setCheckRemindSwitch")
    Observable<BaseResponse> postSetCheckRemindSwitch(@Body RequestBody body);

    /**
     * 设置场景开关
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/setSceneSwitch")
    Observable<BaseResponse> postSetSceneSwitch(@Body RequestBody body);

    /**
     * 设置提醒声音
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/setRemindVoice")
    Observable<BaseResponse> postSetRemindVoice(@Body RequestBody body);

    /**
     * 设置录像类型
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/setRecordVideoType")
    Observable<BaseResponse> postSetRecordVideoType(@Body RequestBody body);

    /**
     * 设置镜像翻转
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/setMirrorChange")
    Observable<BaseResponse> postSetMirrorChange(@Body RequestBody body);

    /**
     * 设置视频加密
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/setVideoEncrypt")
    Observable<BaseResponse> postSetVideoEncrypt(@Body RequestBody body);

    /**
     * 设置通知开关
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/setNotifySwitch")
    Observable<BaseResponse> postSetNotifySwitch(@Body RequestBody body);

    /**
     * YS账号与HomeID创建映射关系
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("thirdparty/updateMappingForYS")
    Observable<BaseResponse> postUpdateMappingForYS(@Body RequestBody body);

    /**
     * 获取网络分享列表
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("share/getInternetShares")
    Observable<BaseResponse> postGetInternetShares(@Body RequestBody body);

    /**
     * 网络分享
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("share/internetShare")
    Observable<BaseResponse> internetShare(@Body RequestBody body);

    /**
     * 取消网络分享
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("share/cancelInternetShare")
    Observable<BaseResponse> postCancelInternetShare(@Body RequestBody body);

    /**
     * 获取开关面板灯光模板
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/getSwitchPanelLightTemplates")
    Observable<BaseResponse> postGetSwitchPanelLightTemplate(@Body RequestBody body);

    /**
     * 获取动态背景模板列表
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("dynamicBackground/getTemplateList")
    Observable<BaseResponse> postGetTemplateList(@Body RequestBody body);

    /**
     * 转让家
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("home/transfer")
    Observable<BaseResponse> postTransfer(@Body RequestBody body);

    /**
     * 设置家自动切换
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("user/setHouseAutoSwitch")
    Observable<BaseResponse> setHouseAutoSwitch(@Body RequestBody body);

    /**
     * 上传动态背景
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("dynamicBackground/upload")
    Observable<BaseResponse> postUploadDynamicBackground(@Body RequestBody body);


    /**
     * 更新动态背景图片
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("dynamicBackground/updateImage")
    Observable<BaseResponse> postUpdateImageDynamicBackground(@Body RequestBody body);

    /**
     * 下载动态背景
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("dynamicBackground/download")
    Observable<BaseResponse> postDownloadDynamicBackground(@Body RequestBody body);

    /**
     * 隐藏动态背景
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("dynamicBackground/hidden")
    Observable<BaseResponse> postHiddenDynamicBackground(@Body RequestBody body);

    /**
     * 使用动态背景模板
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("dynamicBackground/useTemplate")
    Observable<BaseResponse> postUseTemplate(@Body RequestBody body);

    /**
     * 清除动态背景
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("dynamicBackground/clear")
    Observable<BaseResponse> postClearDynamicBackground(@Body RequestBody body);

    /**
     * 动态背景排序
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("dynamicBackground/sort")
    Observable<BaseResponse> postSortDynamicBackground(@Body RequestBody body);

    /**
     * 终端停用或启用
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("terminal/devicesStopOrEnable")
    Observable<BaseResponse> postDevicesStopOrEnable(@Body RequestBody body);

    /**
     * 获取电价
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("statistics/getElectricPowerPricing")
    Observable<BaseResponse> postGetElectricPowerPricing(@Body RequestBody body);

    /**
     * 场景添加联动
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("pattern/addLinkages")
    Observable<BaseResponse> addLinkages(@Body RequestBody body);

    /**
     * 开关设置更换终端
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("switchSetting/changeTerminal")
    Observable<BaseResponse> changeTerminal(@Body RequestBody body);

    /**
     * 检查删除开关绑定
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("switchSetting/checkDeleteBind")
    Observable<BaseResponse> checkDeleteBind(@Body RequestBody body);

    /**
     * 覆盖开关绑定
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("switchSetting/coverBind")
    Observable<BaseResponse> coverBind(@Body RequestBody body);

    /**
     * 删除开关绑定
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("switchSetting/delete")
    Observable<BaseResponse> deleteBind(@Body RequestBody body);

    /**
     * 场景删除联动
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("pattern/deleteLinkages")
    Observable<BaseResponse> deleteLinkages(@Body RequestBody body);

    /**
     * 获取家背景图片
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("home/getBackgroundImages")
    Observable<BaseResponse> getBackgroundImages(@Body RequestBody body);

    /**
     * 获取复制本地场景的房间和楼层
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("pattern/getCopyLocalPatternRoomsAndFloors")
    Observable<BaseResponse> getCopyLocalPatternRoomsAndFloors(@Body RequestBody body);

    /**
     * 获取能耗记录
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("statistics/getEnergyRecords")
    Observable<BaseResponse> getEnergyRecords(@Body RequestBody body);

    /**
     * 获取能耗图表记录
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("statistics/getEnergyRecordsForChart")
    Observable<BaseResponse> getEnergyRecordsForChart(@Body RequestBody body);

    /**
     * 获取能耗设置
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("statistics/getEnergySetting")
    Observable<BaseResponse> getEnergySetting(@Body RequestBody body);

    /**
     * 获取终端是否统计
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("statistics/getIsDeviceStatic")
    Observable<BaseResponse> getIsDeviceStatic(@Body RequestBody body);

    /**
     * 获取终端内的场景
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("pattern/getPatternsInDevice")
    Observable<BaseResponse> getPatternsInDevice(@Body RequestBody body);

    /**
     * 获取统计记录
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("statistics/getRecords")
    Observable<BaseResponse> getRecords(@Body RequestBody body);

    /**
     * 获取开关设置并初始化
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("switchSetting/getSwitchSettingsAndInit")
    Observable<BaseResponse> getSwitchSettingsAndInit(@Body RequestBody body);

    /**
     * 取消民宿分享
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("homestayShare/cancelHomestayShare")
    Observable<BaseResponse> postCancelHomestayShare(@Body RequestBody body);

    /**
     * 检查PX开关面板绑定
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("terminal/checkSwitchPanelBindingForPX")
    Observable<BaseResponse> postCheckSwitchPanelBindingForPX(@Body RequestBody body);

    /**
     * 创建民宿分享二维码
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("homestayShare/createQRcode")
    Observable<BaseResponse> postCreateQRcode(@Body RequestBody body);

    /**
     * 删除联动
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("linkage/delete")
    Observable<BaseResponse> postDeleteLinkage(@Body RequestBody body);

    /**
     * 启用终端和场景密码锁
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("home/enableDevicesAndPatternsIsPassWordLock")
    Observable<BaseResponse> postEnableDevicesAndPatternsIsPassWordLock(@Body RequestBody body);

    /**
     * 获取终端设置
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/getSetting")
    Observable<BaseResponse> postGetDeviceSetting(@Body RequestBody body);

    /**
     * 获取启动图
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:keep-alive", "Content-Type: application/json"})
    @POST("system/GetLaunchImage")
    Observable<BaseResponse> postGetLaunchImage(@Body RequestBody body);

    /**
     * 获取产品类型配置
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("system/getProductTypeConfigString")
    Observable<BaseResponse> postGetProductTypeConfigString(@Body RequestBody body);

    /**
     * 获取分享中的房间
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("homestayShare/getSharingRooms")
    Observable<BaseResponse> postGetSharingRooms(@Body RequestBody body);

    /**
     * 获取最近几天的时间程序
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("timeSetting/GetTimeSettingsInRecentDays")
    Observable<BaseResponse> postGetTimeSettingsInRecentDays(@Body RequestBody body);

    /**
     * 获取YS AccessToken
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("thirdparty/getYSAccessToken")
    Observable<BaseResponse> postGetYSAccessToken(@Body RequestBody body);

    /**
     * Beacon终端操作
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("operate/deviceForBeacon")
    Observable<BaseResponse> postOperateBeaconDevices(@Body RequestBody body);

    /**
     * 多个终端操作
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("operate/devices")
    Observable<BaseResponse> postOperateDevices(@Body RequestBody body);

    /**
     * 全局操作
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("operate/globalOperate")
    Observable<BaseResponse> postOperateGlobal(@Body RequestBody body);

    /**
     * 分享场景操作
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("operate/patternForAppShare")
    Observable<BaseResponse> postOperatePatternForAppShare(@Body RequestBody body);

    /**
     * Beacon场景操作
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("operate/patternForBeacon")
    Observable<BaseResponse> postOperatePatternForBeacon(@Body RequestBody body);

    /**
     * YS画面翻转
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("thirdparty/imageOverturnForYS")
    Observable<BaseResponse> postOverturnForYS(@Body RequestBody body);

    /**
     * 设置是否同意隐私政策
     *
     * @param body
     * @return
     */
    @POST("user/setIsAgreePrivacyPolicy")
    Observable<BaseResponse> postPrivacyPolicy(@Body RequestBody body);

    /**
     * 终端注册方式
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("terminal/registerWay")
    Observable<BaseResponse> postRegisterWay(@Body RequestBody body);

    /**
     * 设置报警消息已读
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("serverYSDevice/setAlarmMsgIsRead")
    Observable<BaseResponse> postSetAlarmMsgIsRead(@Body RequestBody body);

    /**
     * 设置终端控制类型
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("device/setDeviceControlType")
    Observable<BaseResponse> postSetDeviceControlType(@Body RequestBody body);

    /**
     * 设置电价
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("statistics/setElectricPowerPricing")
    Observable<BaseResponse> postSetElectricPowerPricing(@Body RequestBody body);

    /**
     * 统计重置
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("statistics/reset")
    Observable<BaseResponse> postSetElectricReset(@Body RequestBody body);

    /**
     * 设置PX类型
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("terminal/setTypeForPX")
    Observable<BaseResponse> postSetTypeForPX(@Body RequestBody body);

    /**
     * PX开关面板绑定
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("terminal/switchPanelBindingForPX")
    Observable<BaseResponse> postSwitchPanelBindingForPX(@Body RequestBody body);

    /**
     * PX开关面板取消绑定
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("terminal/switchPanelCancelBindingForPX")
    Observable<BaseResponse> postSwitchPanelCancelBindingForPX(@Body RequestBody body);

    /**
     * 触发地理位置联动
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("linkage/triggerPositionLinkage")
    Observable<BaseResponse> postTriggerPositionLinkage(@Body RequestBody body);

    /**
     * 触发开关设置联动
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("linkage/triggerSwitchSettingLinkage")
    Observable<BaseResponse> postTriggerSwitchSettingLinkage(@Body RequestBody body);

    /**
     * 获取PX类型选择信息
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("terminal/typeSelectInfoForPX")
    Observable<BaseResponse> postTypeSelectInfoForPX(@Body RequestBody body);

    /**
     * 修改家名称
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("home/updateName")
    Observable<BaseResponse> postUpdateHomeName(@Body RequestBody body);

    /**
     * 更新分享信息
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close"})
    @POST("homestayShare/updateShareInfo")
    Observable<BaseResponse> postUpdateShareInfo(@Body RequestBody body);

    /**
     * 更新房间图标
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("room/updateTypeAndImage")
    Observable<BaseResponse> postUpdateTypeAndImage(@Body RequestBody body);

    /**
     * 获取用户房屋类别
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("user/getUserHouseClass")
    Observable<BaseResponse> postUserHouseClass(@Body RequestBody body);

    /**
     * 设置终端是否统计
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("statistics/setIsDeviceStatic")
    Observable<BaseResponse> setIsDeviceStatic(@Body RequestBody body);

    /**
     * 开始开关绑定
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Connection:close", "Content-Type: application/json"})
    @POST("switchSetting/startBind")
    Observable<BaseResponse> startBind(@Body RequestBody body);

    /**
     * 终端停用或启用
     *
     * @param body
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json; charset=utf-8", "Connection:close"})
    @POST("device/stopOrEnable ")
    Observable<BaseResponse> stopOrEnable(@Body RequestBody body);

}
