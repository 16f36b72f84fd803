package com.telsanex.v5.util;

import com.telsanex.v5.main.my.coor.bean.XBrands;
import com.telsanex.v5.main.my.coor.bean.XProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Turns the brand list of a gateway panel into the tables of the brand and protocol pickers.
 */
public class TypeSelectUtils {

    /**
     * The brands with a protocol of the given sub type, e.g. "9169" for TVs, in list order.
     */
    public static ArrayList<XBrands> getXBrandsByType(String subType, List<XBrands> brands) {
        ArrayList<XBrands> result = new ArrayList<>();
        for (XBrands brand : brands) {
            for (XProtocol protocol : protocolsOf(brand)) {
                if (subType.equals(protocol.getSubType())) {
                    result.add(brand);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Brand name to the names of its protocols, in list order.
     */
    public static LinkedHashMap<String, String[]> getBrandNameAndProtocol(List<XBrands> brands) {
        LinkedHashMap<String, String[]> map = new LinkedHashMap<>();
        for (XBrands brand : brands) {
            List<XProtocol> protocols = protocolsOf(brand);
            String[] names = new String[protocols.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = protocols.get(i).getxProtocolName();
            }
            map.put(brand.getxBrandName(), names);
        }
        return map;
    }

    /**
     * Brand name to its protocols, in the order of getBrandNameAndProtocol's names.
     */
    public static HashMap<String, List<XProtocol>> getBrandNameAndProtocolList(List<XBrands> brands) {
        HashMap<String, List<XProtocol>> map = new HashMap<>();
        for (XBrands brand : brands) {
            map.put(brand.getxBrandName(), protocolsOf(brand));
        }
        return map;
    }

    private static List<XProtocol> protocolsOf(XBrands brand) {
        return brand.getXProtocolList() != null ? brand.getXProtocolList() : new ArrayList<XProtocol>();
    }
}
