/*
 * Builds the fly-menu requests and reads the fly-menu object from a response.
 * makeUpGetFlyMenuInfoJsonStr asks for one menu by its menu and resource numbers, and
 * makeUpSettingFlyMenuJsonStr sends a full FlyMenu back. parserJsonObj fills the flyMenu field,
 * which callers then read through getFlyMenu. Both request builders share the base class's
 * head-and-identity layout.
 */
package com.telsanex.core.handler;

import com.telsanex.core.ex.TelsaNexException;
import com.telsanex.core.model.FlyMenu;

import org.json.JSONException;
import org.json.JSONObject;

public class FlyMenuHandler extends JsonBaseHandler{

    /**
     * Stays null until a response with both a menu number and a resource number has been parsed,
     * and keeps its last value when a later response lacks them.
     */
    private FlyMenu flyMenu;

    public FlyMenu getFlyMenu() {
        return flyMenu;
    }

    public void setFlyMenu(FlyMenu flyMenu) {
        this.flyMenu = flyMenu;
    }

    public FlyMenuHandler(String account, String md5Pwd) {
        super(account, md5Pwd);
    }


    @Override
    public String makeUpJsonStr(int code) {
        // Sends only the head and the identity, with no fly-menu data.
        return super.makeUpJsonStr(code);
    }

    @Override
    public void parserJsonObj(JSONObject jsonObj) {
        try {
            // A missing or null "flymenu" key leaves the field as it was; any failure is rethrown
            // as a TelsaNexException that does not carry the cause.
            if(!jsonObj.isNull("flymenu")){
                parserFlyMenu(jsonObj.getJSONObject("flymenu"));
            }

        } catch (Exception e) {
            throw new TelsaNexException();
        }
    }


    private void parserFlyMenu(JSONObject jsonObj) {

        try {
            FlyMenu flyMenu=new FlyMenu();
            // The checks are nested, so the new menu is stored only when FFlyMenuNo and
            // FResourceNo are both present; FKeys is optional.
            if (!jsonObj.isNull("FFlyMenuNo")) {
                flyMenu.setFlyMenuNo(jsonObj.getString("FFlyMenuNo"));
                if (!jsonObj.isNull("FResourceNo")) {
                    flyMenu.setResourceNo(jsonObj.getString("FResourceNo"));
                    if (!jsonObj.isNull("FKeys")) {
                        flyMenu.setKeys(jsonObj.getString("FKeys"));
                    }
                    setFlyMenu(flyMenu);
                }

            }
        } catch (Exception e) {
            throw new TelsaNexException();
        }
    }


    /**
     * 获取飞屏模式
     */
    public String makeUpGetFlyMenuInfoJsonStr(int code,String FFlyMenuNo, String FResourceNo) {

        try {
            JSONObject jsonObj = new JSONObject();

            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", super.getUserIdentity());
            // The lookup sends only the two identifying numbers under "flymenu".
            JSONObject obj = new JSONObject();
            obj.put("FFlyMenuNo", FFlyMenuNo);
            obj.put("FResourceNo", FResourceNo);

            jsonBody.put("flymenu", obj);


            jsonObj.put("body", jsonBody);

            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }

    /**
     * 设置飞屏模式
     */
    public String makeUpSettingFlyMenuJsonStr(int code, FlyMenu flyMenu) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", super.getUserIdentity());

            JSONObject obj = new JSONObject();

            // All five fly-menu fields are sent as the given FlyMenu holds them.
            obj.put("FFlyMenuNo", flyMenu.getFlyMenuNo());
            obj.put("FResourceNo", flyMenu.getResourceNo());
            obj.put("FMenuClass", flyMenu.getMenuClass());
            obj.put("FMenuType", flyMenu.getMenuType());
            obj.put("FKeys", flyMenu.getKeys());

            jsonBody.put("flymenu", obj);

            jsonObj.put("body", jsonBody);

            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }
}
