/*
 * Keeps the local room table in step with a remote web service and answers room, device and scene
 * queries from the local database. Most server methods create a RoomHandler from the account and
 * hashed password, which builds the JSON request. The same handler is passed to
 * WebServiceClient.execute, which parses the reply into it. The local tables are rewritten from
 * that handler only after vo.isSuccess(). Those methods return 1 on success, the service's own
 * code on refusal, 10001 on WSExecuteException and 10000 on any other exception. Local room lists
 * are sorted with RoomFloorComparator and then collapsed per room number by unique.
 */
package com.telsanex.core.act;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.orm.query.Select;
import com.telsanex.core.ex.WSExecuteException;
import com.telsanex.core.handler.RoomHandler;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Floor;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Resource;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.RoomSetting;
import com.telsanex.core.model.UICustom;
import com.telsanex.core.result.ResourceResult;
import com.telsanex.core.util.GUIDUtil;
import com.telsanex.core.util.HttpUtils;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 房间行为处理类
 *
 */
public class RoomAct {
    /**
     * Read only to build DeviceAct, UICustomAct, UserAct and a second RoomAct inside the sync
     * methods; the room queries themselves go straight to the ORM's static finders.
     */
    private Context context = null;
    public RoomAct(Context context){
        super();
        this.context = context;
    }

    /**
     * 根据楼层号，筛选本地非总览房间信息
     * @param floor
     * @return
     */
    public List<Room> getRoomsByFloor(String floor) {
        // Rows flagged as the overall room with is_overall "1" are excluded. In SQL a NULL
        // is_overall also fails the != test, so such rows are left out as well. No sort is
        // applied, so the list keeps the database's order.
        List<Room> list = Room.find(Room.class, "floor = ? and is_overall != ?", floor, "1");
        // Collapses rooms that share a room number, keeping the last such row at the first one's
        // position.
        return unique(list);
    }

    /**
     * 添加房间信息
     * @param rooms
     */
    public void addRooms(List<Room> rooms) {
        // A null list is ignored. Each room is saved on its own, so an exception partway leaves
        // the earlier rooms already stored.
        if (rooms != null) {
            for (Room room : rooms) {
                room.save();
            }
        }
    }

    //从服务器获取所有房间信息
    public int getRoomsFromServer(String account, String md5Pwd) {
        int code = 10000;
        try {
            RoomHandler handler = new RoomHandler(account, md5Pwd);
            WebServiceClient sc = new WebServiceClient();
            // The handler builds the request body for request code 113. Passed again as the last
            // argument, it receives the parsed reply, which is why handler.getRooms() below
            // returns this call's rooms.
            TelsaNexVO vo = sc.execute("https://m.home-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][] { { "json", handler.makeUpJsonStr(113) } }, handler);
            if (vo.isSuccess()) {
                // The whole table is replaced only after the server accepts, so a refused or
                // failed call leaves the local rooms untouched. If saving throws after this
                // delete, the table stays partly filled and 10000 is returned.
                Room.deleteAll(Room.class);
                addRooms(handler.getRooms());
                code = 1;
            } else {
                code = vo.getCode();
            }
        } catch (WSExecuteException e) {
            // Transport failures from the web service client map to 10001; anything else thrown in
            // the block maps to 10000.
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    //从服务器获取所有房间信息
    public int getRoomsFromServer(String account, String md5Pwd, int requestCode) {
        int code = 10000;
        try {
            RoomHandler handler = new RoomHandler(account, md5Pwd);
            WebServiceClient sc = new WebServiceClient();
            TelsaNexVO vo = sc.execute("https://m.home-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][] { { "json", handler.makeUpJsonStr(requestCode) } }, handler);
            if (vo.isSuccess()) {
                Room.deleteAll(Room.class);
                addRooms(handler.getRooms());
                code = 1;
            } else {
                code = vo.getCode();
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    //从服务器添加房间
    public int addRoomFromServer(String account, String md5Pwd, Room room) {
        int code = 10000;
        try {
            // A fresh GUID becomes the room number before the request is built, so the server and
            // the later local save share it. The caller's Room object keeps this number even when
            // the call fails.
            room.setRoomNo(GUIDUtil.getRandomGUID(true));
            RoomHandler handler = new RoomHandler(account, md5Pwd);
            WebServiceClient sc = new WebServiceClient();
            TelsaNexVO vo = sc.execute("https://m.home-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][] { { "json", handler.makeUpAddAndUpdateRoomJsonStr(115, room) } }, handler);
            if (vo.isSuccess()) {
                // The room is stored locally only once the server accepts it, so a refusal leaves
                // no local row.
                room.save();
                code = 1;
            } else {
                code = vo.getCode();
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    //从服务更新房间
    public int updateRoomFromServer(String account, String md5Pwd, Room room) {
        int code = 10001;
        try {
            RoomHandler handler = new RoomHandler(account, md5Pwd);
            WebServiceClient sc = new WebServiceClient();
            TelsaNexVO vo = sc.execute("https://m.home-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][] { { "json", handler.makeUpAddAndUpdateRoomJsonStr(116, room) } }, handler);
            if (vo.isSuccess()) {
                code = 1;
                // The local copy is looked up by room number. If none exists, the call still
                // returns 1 but nothing is changed locally.
                Room rm = getRoomByRoomNo(room.getRoomNo());
                if (rm != null) {
                    // Only name, icon, view priority, floor and favourite flag are copied onto the
                    // stored row; its other fields keep their local values.
                    rm.setName(room.getName());
                    rm.setIdentifyIcon(room.getIdentifyIcon());
                    rm.setViewPriority(room.getViewPriority());
                    rm.setFloor(room.getFloor());
                    rm.setIsFavorties(room.getIsFavorties());
                    updateRoom(rm);

                    //更新房间对应的设备信息
                    List<Device> devices = new RoomAct(context).getRoomDevicesFromDB(rm.getRoomNo());
                    DeviceAct deviceAct = new DeviceAct(context);
                    for (Device device : devices) {
                        device.setFloor(room.getFloor());
                        deviceAct.updateDevice(device);
                    }
                }
            } else {
                code = vo.getCode();
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    //从服务更新房间自定义图片
    public int updateRoomCustomImageFromServer(String account, String md5Pwd, Room room) {
        int code = 10001;
        try {
            // Only empty strings are rejected here, returning 202 without contacting the server. A
            // null field does not equal "" and goes on to the request.
            if ("".equals(room.getRoomNo()) || "".equals(room.getIdentifyIcon()) || "".equals(room.getImageName()) || "".equals(room.getIsCustomImage())) {
                code = 202;
            } else {
                RoomHandler handler = new RoomHandler(account, md5Pwd);
                WebServiceClient sc = new WebServiceClient();
                TelsaNexVO vo = sc.execute("https://m.home-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][] { { "json", handler.makeUpAddAndUpdateRoomJsonStr(1162, room) } }, handler);
                if (vo.isSuccess()) {
                    code = 1;
                    Room rm = getRoomByRoomNo(room.getRoomNo());
                    if (rm != null) {
                        // The displayed image changes only when the custom-image flag is "1".
                        // Otherwise the old image stays, while the image name and flag are still
                        // overwritten below.
                        if("1".equals(room.getIsCustomImage())) {
                            rm.setImage(room.getImageName());
                        }
                        rm.setName(room.getName());
                        rm.setImageName(room.getImageName());
                        rm.setIsCustomImage(room.getIsCustomImage());
                        rm.setIdentifyIcon(room.getIdentifyIcon());
                        updateRoom(rm);
                    }
                } else {
                    code = vo.getCode();
                }
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }


    //从服务器删除房间
    public int delRoomFromServer(String account, String md5Pwd, String FRoomNo) {
        int code = 10000;
        try {
            RoomHandler handler = new RoomHandler(account, md5Pwd);
            WebServiceClient sc = new WebServiceClient();
            TelsaNexVO vo = sc.execute("https://m.home-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][] { { "json", handler.makeUpRoomJsonStr(117, FRoomNo) } }, handler);
            if (vo.isSuccess()) {
                // The local room rows are removed only after the server confirms the delete.
                // Devices and scenes recorded under that room number are not touched by
                // deleteRoom.
                deleteRoom(FRoomNo);
                code = 1;
            } else {
                code = vo.getCode();
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * The overall room is excluded, the rest are sorted by floor, then seq, then name, and
     * duplicates by room number are collapsed. Because sorting comes first, each surviving room
     * sits where its number first appears in sorted order.
     */
    public List<Room> getRoomsSortByFloorFromDB() {
        List<Room> roomList = Room.find(Room.class, "is_overall != ?", "1");

        Collections.sort(roomList, new RoomFloorComparator());

        return unique(roomList);
    }

    /**
     * Runs the same query, sort and deduplication as getRoomsSortByFloorFromDB, so both return the
     * same list.
     */
    public List<Room> getSingleRoomsFromDB() {
        List<Room> roomList = Room.find(Room.class, "is_overall != ?", "1");

        Collections.sort(roomList, new RoomFloorComparator());

        return unique(roomList);
    }

    /**
     * Deduplicates by room number while keeping order. For example, [A(no 1), B(no 2), C(no 1)]
     * gives [C, B]: key 1 keeps its first position but its value is replaced by C. A null list
     * returns null, and rooms with a null room number all collapse into one entry.
     */
    public List<Room> unique(List<Room> list) {
        List<Room> result = new ArrayList<Room>();
        if (list == null) {
            return null;
        } else {
            Map<String, Room> map = new LinkedHashMap<String, Room>();
            for (Room r : list) {
                map.put(r.getRoomNo(), r);

            }
            // A LinkedHashMap iterates in the order keys were first inserted, which is what
            // preserves the input order.
            for (String key : map.keySet()) {
                result.add(map.get(key));
            }
            return result;
        }
    }

    /**
     * 房间按层排序与层内按名称排序
     */
    public class FloorComparator implements Comparator<Room> {
        /**
         * Orders rooms by floor number, then by name. When r2 has no floor text, r1 is placed
         * first whatever its own floor. Otherwise equal floor integers fall back to
         * String.compareTo on the names, and unequal ones sort ascending.
         */
        @SuppressWarnings("static-access")
        @Override
        public int compare(Room r1, Room r2) {
            int result = -1;
            if (r2.getFloor() == null || r2.getFloor().trim().equals("")) {
                result = -1;
            } else if (r2.getFloor() == null || r2.getFloor().trim().equals("")) {
                result = -1;
            } else {
                // Name comparison here is plain code-unit order, not locale-aware collation.
                if (r2.getFloorInteger() == r1.getFloorInteger()) {
                    result = r1.getName().compareTo(r2.getName());
                } else {
                    // Only reached with unequal floors, so <= acts as < and gives ascending
                    // floors. For example, 1 vs 3 gives -1, and 3 vs 1 gives 1.
                    if (r1.getFloorInteger() <= r2.getFloorInteger()) {
                        result = -1;
                    } else {
                        result = 1;
                    }
                }
            }
            // 同层内按名称正序排序
            return result;
        }
    }

    /**
     * 楼层按层号排序，层号相同按id排序
     */
    public class IntegerFloorComparator implements Comparator<Floor> {
        /**
         * Orders Floor records the same way as FloorComparator. A missing or blank floor on r2
         * puts r1 first, and equal floor integers are broken by comparing ids with compareTo, so
         * the lower id comes first.
         */
        @SuppressWarnings("static-access")
        @Override
        public int compare(Floor r1, Floor r2) {
            int result = -1;
            if (r2.getFloor() == null || r2.getFloor().trim().equals("")) {
                result = -1;
            } else if (r2.getFloor() == null || r2.getFloor().trim().equals("")) {
                result = -1;
            } else {
                if (r2.getFloorInteger() == r1.getFloorInteger()) {
                    result = r1.getId().compareTo(r2.getId());
                } else {
                    if (r1.getFloorInteger() <= r2.getFloorInteger()) {
                        result = -1;
                    } else {
                        result = 1;
                    }
                }
            }
            return result;
        }
    }

    /**
     * 根据房间编号删除房间信息
     *
     * @param roomId
     *            房间编号
     */
    public void deleteRoom(String roomId) {
        // Deletes every row carrying this room number, so duplicated rows all go in one call.
        Room.deleteAll(Room.class, "room_no = ?", roomId);
    }

    /**
     * 更新房间
     */
    public void updateRoom(Room room) {
        room.updateRoom();
    }

    /**
     * 根据 RoomNo 获取 Room
     *
     * @param FRoomNo
     * @return
     */
    public Room getRoomByRoomNo(String FRoomNo) {
        // With duplicate room numbers, the row returned is the first in query order; an empty
        // result gives null.
        List<Room> list = Room.find(Room.class, "room_no = ?", FRoomNo);
        if (list != null && list.size() > 0)
            return list.get(0);
        return null;
    }

    /**
     * 获取总览房间的信息
     *
     * @return
     */
    public Room getOverallRoom() {
        // Scans all rooms and returns the first with isOverall "1" in listAll order.
        // getOverallRoomFromDB does the same through a filtered query.
        List<Room> list = Room.listAll(Room.class);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if ("1".equals(list.get(i).getIsOverall())) {
                    return list.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 从数据库查询房间信息
     * @param FRoomNo
     * @return
     */
    public Room getRoomFromDB(String FRoomNo){
        // Alias for getRoomByRoomNo, returning null when no row has this number.
        return getRoomByRoomNo(FRoomNo);
    }

    // 获取总览房间
    public Room getOverallRoomFromDB() {
        // Returns the first row flagged "1" as overall, or null when there is none.
        List<Room> roomList = Room.find(Room.class, "is_overall = ?", "1");
        if (roomList != null && roomList.size() > 0) {
            return roomList.get(0);
        }
        return null;
    }

    /**
     * 查询本地所有房间，按楼层、序号、名称排序并去重
     *
     * @return
     */
    public List<Room> getRoomsFromDB() {
        // Unlike getRoomsSortByFloorFromDB, the overall room is included here.
        List<Room> roomList = Room.listAll(Room.class);

        Collections.sort(roomList, new RoomFloorComparator());

        return unique(roomList);
    }

    /**
     * 根据楼层查询房间
     *
     * @return
     */
    public List<Room> getFloorRoomsFromDB() {
        // The list is sorted so that, after uniqueFloorRooms, the floors appear in
        // RoomFloorComparator order.
        List<Room> roomList = Room.listAll(Room.class);

        Collections.sort(roomList, new RoomFloorComparator());

        //比较器
        return uniqueFloorRooms(roomList);
    }

    /**
     * Keeps one room per distinct floor value, namely the last one met for that floor, at the
     * position where that floor first appeared. For example, floors ["1", "2", "1"] yield the
     * second "1" room followed by the "2" room. A null list returns null.
     */
    public List<Room> uniqueFloorRooms(List<Room> list) {
        List<Room> result = new ArrayList<Room>();
        if (list == null) {
            return null;
        } else {
            Map<String, Room> map = new LinkedHashMap<String, Room>();
            for (Room r : list) {
                map.put(r.getFloor(), r);

            }
            // Holds the room whose floor key is null or blank. With several such keys, for example
            // null and "", only the last one iterated survives.
            Room noEmptyNameRoom = null;
            for (String key : map.keySet()) {
                if (key != null && !key.trim().isEmpty())
                    result.add(map.get(key));
                else
                    noEmptyNameRoom = map.get(key);
            }

            // The room without a floor is appended after all numbered floors rather than kept at
            // its sorted position.
            if (noEmptyNameRoom != null)
                result.add(noEmptyNameRoom);

            return result;
        }
    }

    /**
     * 获取房间下的所有设备
     *
     * @param FRoomNo
     * @return List<Device>
     */
    public List<Device> getRoomDevicesFromDB(String FRoomNo) {
        // Returns all devices recorded under this room number in database order; an unknown number
        // gives an empty list.
        List<Device> deviceList = Device.find(Device.class, "room_no = ?", FRoomNo);
        return deviceList;
    }

    // 获取房间下的所有情景
    public List<Pattern> getRoomPatternsFromDB(String FRoomNo) {
        // Scenes are linked to a room through belong_no and returned in ascending seq order.
        List<Pattern> PatternList = Select.from(Pattern.class).where("belong_no = ?", new String[]{FRoomNo}).orderBy("seq").list();
        return PatternList;
    }

    // 获取楼层下的所有情景
    public List<Pattern> getFloorPatternsFromDB(String floor) {
        // Here belong_no holds a floor mark instead of a room number, and only rows with type 3
        // are returned, ordered by seq.
        List<Pattern> PatternList = Select.from(Pattern.class).where("belong_no = ? and type = 3", new String[]{floor}).orderBy("seq").list();
        return PatternList;
    }

    /**
     * 获取 可显示 / 不可显示 的情景
     *
     * @param visible    可显示为true，不可显示为false
     * @param allPattern 房间所有的情景
     * @return 符合 显示标识位 的所有情景
     */
    public List<Pattern> getPatterns(boolean visible, List<Pattern> allPattern) {
        // allPattern must not be null. Matching scenes keep their input order in a new list.
        List<Pattern> result = new ArrayList<Pattern>();
        for (Pattern pattern : allPattern) {
            if (pattern.isVisible() == visible) {
                result.add(pattern);
            }
        }
        return result;
    }

    /**
     * 从服务器获取楼层下的所有设备及对应的所有情景
     *
     * @param account
     * @param md5Pwd
     * @param code
     * @return
     */
    public int getFloorDevicesAndPatternsFromServer(String account, String md5Pwd, String FFloorMark, int code) {
        int result = 10001;
        try {
            RoomHandler handler = new RoomHandler(account, md5Pwd); // 定义解析器

            WebServiceClient sc = new WebServiceClient();
            // The floor mark and the caller's request code go into the request, and the handler
            // then holds the returned devices, scenes, custom images and coordinators.
            TelsaNexVO vo = sc.execute("https://m.home-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.makeUpFloorJsonStr(code, FFloorMark)}}, handler);
            if (vo.isSuccess()) {
                List<Device> devices = handler.getDevices(); // 获取设备列表
                // The full sorted local room list is read only to find which rooms lie on this
                // floor.
                List<Room> rooms = getRoomsFromDB();//取出所有房间
                DeviceAct deviceAct = new DeviceAct(context);
                for(Room room : rooms){
                    // A room with a null floor makes equals throw. That lands in the generic catch
                    // and returns 10000 before anything is deleted, because no writes have
                    // happened yet.
                    if(room.getFloor().equals(FFloorMark)){
                        deviceAct.deleteDeviceByRoomNo(room.getRoomNo());//删除指定楼层的所有设备
                    }
                }
                // The server's devices are added only after every room on the floor has had its
                // devices deleted. Devices on other floors are left as they were.
                deviceAct.addDevices(devices); // 覆盖缓存中的设备信息

                List<Pattern> patterns = handler.getPatterns();  // 获取情景模式列表

                // 删除缓存中该楼层 自定义的情景
                Pattern.deleteAll(Pattern.class, "belong_no = ?", FFloorMark);

                if (patterns != null) {
                    for (Pattern pattern : patterns) {
                        pattern.save(); // 保存情景模式信息
                    }
                }

                // 更新设置设备中心服务器端返回的自定义图片信息
                UICustom.deleteAll(UICustom.class);  // 删除所有自定义图信息
                new UICustomAct(context).addUICustoms(handler.getCustoms());

                // Existing Coordinator rows are not cleared first, unlike the room sync below, so
                // the returned ones are saved next to whatever is already stored.
                List<Coordinator> coords = handler.getCoords();
                if (coords != null) {
                    for (Coordinator coordinatList : coords) {
                        coordinatList.save();
                    }
                }
                result = 1;
            } else {
                result = vo.getCode();
            }
        } catch (WSExecuteException e) {
            result = 10001;
        } catch (Exception e) {
            result = 10000;
        }
        return result;
    }

    /**
     * 从服务器获取房间下的所有设备及对应的所有情景
     *
     * @param account
     * @param md5Pwd
     * @param code
     * @return
     */
    public int getRoomDevicesAndPatternsFromServer(String account, String md5Pwd, String FRoomNo, int code) {
        int result = 10001;
        try {
            RoomHandler handler = new RoomHandler(account, md5Pwd); // 定义解析器

            WebServiceClient sc = new WebServiceClient();
            TelsaNexVO vo = sc.execute("https://m.home-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.makeUpRoomJsonStr(code, FRoomNo)}}, handler);
            if (vo.isSuccess()) {
                List<Device> devices = handler.getDevices(); // 获取设备列表

                //校验设备是否为总览功能的设备
                Room room = getRoomByRoomNo(FRoomNo);
                // For the overall room every local device is wiped, because that room covers them
                // all. Otherwise only this room's devices are removed before saving.
                if(room != null && "1".equals(room.getIsOverall())){
                    //如果是总览功能，则清空本地的所有设备
                    Device.deleteAll(Device.class);
                }else{
                    DeviceAct deviceAct = new DeviceAct(context);
                    deviceAct.deleteDeviceByRoomNo(FRoomNo);
                }

                //保存设备
                for (Device device : devices){
                    // After the delete, a device number can still be found only on a row belonging
                    // to another room. That stored row is passed to updateDevice as it is, and the
                    // server's copy is not saved. Devices not found locally are inserted from the
                    // server's data.
                    Device dev = new DeviceAct(context).getDeviceFromDB(device.getDeviceNo());
                    if(dev != null){
                        new DeviceAct(context).updateDevice(dev);
                    }else{
                        device.save();//本地数据库没有该设备，则插入该设备
                    }

                }

                List<Pattern> patterns = handler.getPatterns();  // 获取情景模式列表

                // 删除缓存中该房间 自定义的情景
                Pattern.deleteAll(Pattern.class, "belong_no = ?", FRoomNo);

                if (patterns != null) {
                    for (Pattern pattern : patterns) {
                        pattern.save(); // 保存情景模式信息
                    }
                }

                // 更新设置设备中心服务器端返回的自定义图片信息
                UICustom.deleteAll(UICustom.class);  // 删除所有自定义图信息
                new UICustomAct(context).addUICustoms(handler.getCustoms());

                List<Coordinator> coords = handler.getCoords();
                // Unlike the floor sync, all coordinators are deleted before the returned ones are
                // saved, so the table holds only this reply.
                Coordinator.deleteAll(Coordinator.class);
                if (coords != null) {
                    for (Coordinator coordinatList : coords) {
                        coordinatList.save();
                    }
                }
                result = 1;
            } else {
                result = vo.getCode();
            }
        } catch (WSExecuteException e) {
            result = 10001;
        } catch (Exception e) {
            result = 10000;
        }
        return result;
    }

    /**
     * 从服务器获取房间下的所有设备及对应的所有情景
     *
     * @param account
     * @param md5Pwd
     * @return
     */
    public int getRoomDevicesAndPatternsFromServer(String account, String md5Pwd, String FRoomNo) {
        // Shorthand that calls the four-argument version with request code 3118.
        return getRoomDevicesAndPatternsFromServer(account, md5Pwd, FRoomNo, 3118);
    }

    /**
     * 从服务器获取能下挂设备
     * @param account
     * @param md5Pwd
     * @param FRoomNo
     * @return
     */
    public ResourceResult getRoomAdditoryResources(String account, String md5Pwd, String FRoomNo) {
        // The code is set on every path, but resources are filled only on success, so callers must
        // check the code before reading them.
        ResourceResult result = new ResourceResult();
        try {
            RoomHandler handler = new RoomHandler(account, md5Pwd); // 定义解析器
            WebServiceClient sc = new WebServiceClient();
            TelsaNexVO vo = sc.execute("https://m.home-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.makeUpRoomJsonStr(119, FRoomNo)}}, handler);
            if (vo.isSuccess()) {
                result.setResources(handler.getResources());
                result.setCode(1);
            } else {
                result.setCode(vo.getCode());
            }
        } catch (WSExecuteException e) {
            result.setCode(10001);
        } catch (Exception e) {
            result.setCode(10000);
        }
        return result;
    }

    /**
     * 将设备添加到房间
     *
     * @param account
     * @param md5Pwd
     * @param FRoomNo
     * @param resources
     * @return
     */
    public int addRoomDevicesFromServer(String account, String md5Pwd, String FRoomNo, List<Resource> resources) {
        int result = 10001;
        try {
            RoomHandler handler = new RoomHandler(account, md5Pwd); // 定义解析器
            WebServiceClient sc = new WebServiceClient();
            // The chosen resources go into the request, and the server answers with the room's
            // resulting device list, which the handler holds.
            TelsaNexVO vo = sc.execute("https://m.home-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.makeUpAddRoomDevicesJsonStr(120, FRoomNo, resources)}}, handler);
            if (vo.isSuccess()) {

                // When the room is not stored locally, no device rows change, yet the method still
                // returns 1.
                Room room = getRoomByRoomNo(FRoomNo);
                if(room != null){
                    // For the overall room the whole device table is replaced. Otherwise only this
                    // room's devices are swapped for the returned ones.
                    if("1".equals(room.getIsOverall())){
                        //如果是总览功能，则清空本地的所有设备
                        Device.deleteAll(Device.class);
                        new DeviceAct(context).addDevices(handler.getDevices());
                    }else{
                        //删除原有设备
                        new DeviceAct(context).deleteDeviceByRoomNo(FRoomNo);
                        //添加新设备
                        new DeviceAct(context).addDevices(handler.getDevices());
                    }
                }
                result = 1;
            } else {
                result = vo.getCode();
            }
        } catch (WSExecuteException e) {
            result = 10001;
        } catch (Exception e) {
            result = 10000;
        }
        return result;
    }

    /**
     * 将单体设备添加到房间
     *
     * @param account
     * @param md5Pwd
     * @param FRoomNo
     * @param devices
     * @return
     */
    public int addRoomDevicesFromServer(String account, String md5Pwd, String FRoomNo, List<Device> devices, int code) {
        int result = 10001;
        try {
            RoomHandler handler = new RoomHandler(account, md5Pwd); // 定义解析器
            WebServiceClient sc = new WebServiceClient();
            // Unlike the Resource overload, the request lists existing Device objects, and the
            // caller supplies the request code.
            TelsaNexVO vo = sc.execute("https://m.home-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.makeUpRoomDevicesJsonStr(code, FRoomNo, devices)}}, handler);
            if (vo.isSuccess()) {

                Room room = getRoomByRoomNo(FRoomNo);
                if(room != null){
                    DeviceAct deviceAct = new DeviceAct(context);
                    for(Device device : devices){
                        // Each device is reloaded by number, reassigned to this room and given the
                        // room's name. A number with no local row gives null here, so the
                        // exception returns 10000 with the earlier devices in the loop already
                        // updated.
                        device = new DeviceAct(context).getDeviceFromDB(device.getDeviceNo());
                        device.setRoomNo(FRoomNo);
                        device.setRoomName(room.getName());
                        deviceAct.updateDevice(device);
                    }
                }
                result = 1;
            } else {
                result = vo.getCode();
            }
        } catch (WSExecuteException e) {
            result = 10001;
        } catch (Exception e) {
            result = 10000;
        }
        return result;
    }

    /**
     * 控制 房间 所有设备点击 （ 所有相当于全开  关闭相当于全关 ）
     *
     * @param account
     * @param md5Pwd
     * @param code
     * @return
     */
    public int handleRoomAllDevices(String account, String md5Pwd, int floorIndex, String code, int state) {
        int result = 10001;
        try {
            RoomHandler handler = new RoomHandler(account, md5Pwd);          // 定义解析器
            WebServiceClient sc = new WebServiceClient();
            // Sent to the action service instead of the sync service used elsewhere. floorIndex,
            // code and state all travel in the request.
            TelsaNexVO vo = sc.execute("https://m.home-service.example/wsi/action/ActionWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.makeUpHandleAllDevice(122, floorIndex, code, state)}}, handler);
            if (vo.isSuccess()) {
                // A reply with no devices ends the call with 1 and no local writes.
                if (handler.getDevices() == null || handler.getDevices().size() == 0)
                    return 1;

                Device tmpDevice = null;
                for (Device device : handler.getDevices()) {
                    // 重新从缓存获取设备
                    tmpDevice = new DeviceAct(context).getDeviceFromDB(device.getDeviceNo());
                    // When the user has single locking on and the server marks the device as
                    // password locked, its stored state is left unchanged.
                    if (new UserAct(context).getUser().isLockSingle() && device.isPasswordLock()) {
                        // 情景控制的单体设备 不进行控制
                    } else if (state == 1 || state == 2) {
                        tmpDevice.setState("0");
                        device.setDelaySetting(false);
                    } else if (state == 3) {
                        tmpDevice.setState("1");
                    }

                    //更新设备状态
                    new DeviceAct(context).updateDevice(tmpDevice);
                }
                result = 1;
            } else {
                result = vo.getCode();
            }
        } catch (WSExecuteException e) {
            result = 10001;
        } catch (Exception e) {
            result = 10000;
        }
        return result;
    }

    /**
     * 获取房间的信息
     * @param account
     * @param md5Pwd
     * @param FRoomNo
     * @return
     */
    public int getRoomInfo(String account, String md5Pwd, String FRoomNo){
        int result = 10001;
        try {
            RoomHandler handler = new RoomHandler(account, md5Pwd); // 定义解析器
            WebServiceClient sc = new WebServiceClient();
            // Sends the request through getJsonStr and reads the raw reply, instead of letting the
            // handler parse it. As a result, success returns the head status 200 rather than 1.
            String jsonStr = sc.getJsonStr("https://m.home-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.getTerminalInfoJsonStr(FRoomNo)}});

            JSONObject object = new JSONObject(jsonStr);
            result = object.getJSONObject("head").getInt("status");
            if(result == 200){
                try {
                    // The room's old setting is deleted before the body is parsed. If parsing then
                    // fails, the inner catch only prints the trace, the room is left with no
                    // setting, and 200 is still returned.
                    RoomSetting.deleteAll(RoomSetting.class, "room_no = ?", FRoomNo);
                    JSONObject body = object.getJSONObject("body");
                    JSONObject roomObj = body.getJSONObject("room");
                    // Converts the room object's JSON into a RoomSetting. The room number is set
                    // afterwards so the row can be found by the deleteAll query above on the next
                    // call.
                    RoomSetting roomSetting = HttpUtils.getJsonData(roomObj.toString(), RoomSetting.class);
                    roomSetting.setRoomNo(FRoomNo);
                    roomSetting.save();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (WSExecuteException e) {
            result = 10001;
        } catch (Exception e) {
            result = 10000;
        }
        return result;
    }

    /**
     * 更新房间排序
     * @param account
     * @param md5Pwd
     * @param rooms
     * @return
     */
    public int sortRoomsFromServer(String account, String md5Pwd, List<Room> rooms) {
        int result = 10001;
        try {
            RoomHandler handler = new RoomHandler(account, md5Pwd);          // 定义解析器
            WebServiceClient sc = new WebServiceClient();
            // The whole ordered list goes to the server in one request; local seq values change
            // only after it is accepted.
            TelsaNexVO vo = sc.execute("https://m.home-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", handler.makeUpUpdateRoomsSortJsonStr(rooms)}}, handler);
            if (vo.isSuccess()) {
                //更新排序
                if(rooms != null && rooms.size() > 0){
                    // seq becomes each room's index in the caller's list, so the list order is the
                    // new order. For example, [B, A] stores seq 0 for B and 1 for A. Rooms not
                    // found locally are skipped but still take up their index.
                    for(int i = 0; i < rooms.size(); i++){
                        Room room = getRoomByRoomNo(rooms.get(i).getRoomNo());
                        if(room != null){
                            room.setSeq(i);
                            updateRoom(room);
                        }
                    }
                }
                result = 1;
            } else {
                result = vo.getCode();
            }
        } catch (WSExecuteException e) {
            result = 10001;
        } catch (Exception e) {
            result = 10000;
        }
        return result;
    }

    /**
     * 房间按楼层排序，同楼层按序号、再按名称排序
     */
    public class RoomFloorComparator implements Comparator<Room> {
        /**
         * Orders rooms with empty floors first, then by floor number. Within one floor it orders
         * by ascending seq, then by name using a collator for the China locale. Returns -1
         * wherever no branch reassigns the result.
         */
        @Override
        public int compare(Room room1, Room room2) {
            // The -1 default is what the name tie-break relies on when room1's name collates
            // before room2's.
            int result = -1;
            // 指定排序规则为中文排序
            Collator myCollator = Collator.getInstance(Locale.CHINA);

            /**
             * 楼层为空的排在前面
             */
            //一边为空
            if (TextUtils.isEmpty(room1.getFloor())) {
                //第一个为空
                if (room1.getFloor().equals(room2.getFloor())) {
                    if(room1.getSeq() == room2.getSeq()){
                        //名称升序
                        if (myCollator.compare(room1.getName(), room2.getName()) >= 0) {
                            result = (myCollator.compare(room1.getName(), room2.getName()) == 0) ? 0 : 1;
                        }
                    }else{
                        // Different seq values sort ascending, so seq 2 comes before seq 5.
                        result = Integer.valueOf(room1.getSeq()).compareTo(Integer.valueOf(room2.getSeq()));
                    }
                }
            } else if (TextUtils.isEmpty(room2.getFloor())) {
                //第一个不为空，第二个为空
                if (room1.getFloor().equals(room2.getFloor())) {
                    if(room1.getSeq() == room2.getSeq()){
                        //名称升序
                        if (myCollator.compare(room1.getName(), room2.getName()) >= 0) {
                            result = (myCollator.compare(room1.getName(), room2.getName()) == 0) ? 0 : 1;
                        }
                    }else{
                        result = Integer.valueOf(room1.getSeq()).compareTo(Integer.valueOf(room2.getSeq()));
                    }
                } else {
                    // room1 has a floor and room2 does not, so room2 goes first.
                    result = 1;
                }
            } else {
                //如果都不为空
                if (room1.getFloor().equals(room2.getFloor())) {
                    //楼层相同，先按序号，再按名称升序
                    if(room1.getSeq() == room2.getSeq()){
                        //名称升序
                        if (myCollator.compare(room1.getName(), room2.getName()) >= 0) {
                            result = (myCollator.compare(room1.getName(), room2.getName()) == 0) ? 0 : 1;
                        }
                    }else{
                        result = Integer.valueOf(room1.getSeq()).compareTo(Integer.valueOf(room2.getSeq()));
                    }
                } else {
                    //都不为空，转换为Integer型按楼层比较
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Floors compare ascending when both are non-negative, and in reverse when
                        // either is negative. For example, "-1" vs "2" gives compare(2, -1) = 1,
                        // so 2 comes before -1. Floor text that is not an integer throws
                        // NumberFormatException out of the sort.
                        if (Integer.parseInt(room1.getFloor()) >= 0 && Integer.parseInt(room2.getFloor()) >= 0)
                            result = Integer.compare(Integer.parseInt(room1.getFloor()), Integer.parseInt(room2.getFloor()));
                        else
                            result = Integer.compare(Integer.parseInt(room2.getFloor()), Integer.parseInt(room1.getFloor()));
                    } else {
                        // The same rule as the KITKAT branch, written with boxed Integer
                        // comparisons for older API levels.
                        if (Integer.valueOf(room1.getFloor()) >= 0 && Integer.parseInt(room2.getFloor()) >= 0)
                            result = Integer.valueOf(room1.getFloor()).compareTo(Integer.valueOf(room2.getFloor()));
                        else
                            result = Integer.valueOf(room2.getFloor()).compareTo(Integer.valueOf(room1.getFloor()));
                    }
                }
            }
            return result;
        }
    }

    /**
     * Orders rooms by name in descending String.compareTo order, which is plain code-unit order
     * rather than locale collation. A null name throws.
     */
    public class RoomNameComparator implements Comparator<Room> {
        @Override
        public int compare(Room room1, Room room2) {

            // 按名称倒序
            return room2.getName().compareTo(room1.getName());
        }
    }

}
