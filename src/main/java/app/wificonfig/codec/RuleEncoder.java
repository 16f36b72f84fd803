/*
 * Chooses a packet builder by the configuration type code, runs it on the SSID and password data,
 * and returns the resulting text as bytes. Every condition is tested in turn, so when more than
 * one matches, the last matching builder's text wins.
 */
package app.wificonfig.codec;

import app.auth.web.ConfigPackets;

/** 规则编码器：根据 configType 选择编码方式，并将结果转为字节数组。 */
public class RuleEncoder {

    /**
     * 按配网类型编码 SSID 与密码等数据。
     *
     * @param configType 配网算法类型
     * @param ssid       WiFi 名称
     * @param encryPwd   与 SSID 一同编码的密码
     * @param rawPwd     单独编码的密码数据
     * @return 编码结果的字节数组
     */
    public static byte[] encodePayload(String configType, String ssid, String encryPwd, String rawPwd) {
        try {
            String resultStr = null;
            if ("".equals(configType)) {
                resultStr = ConfigPackets.buildSsidPassCommands(ssid, encryPwd);
            }
            if ("".equals(configType)) {
                resultStr = ConfigPackets.buildByteListCommands(ssid, encryPwd);
            }
            if ("".equals(configType)) {
                // The builder must be constructed before buildPacketText, because the constructor
                // fills the static arrays that method reads.
                ConfigPacketBuilder builder = new ConfigPacketBuilder(ssid, encryPwd);
                resultStr = builder.buildPacketText(ssid, encryPwd);
            }
            if ("".equals(configType)) {
                resultStr = ConfigPackets.buildChecksumPackets(ssid, encryPwd);
            }
            if ("".equals(configType)) {
                resultStr = ConfigPackets.buildEncryptedPackets(ssid, encryPwd);
            }
            if ("".equals(configType)) {
                resultStr = ConfigPackets.buildWifiCommands(ssid, encryPwd);
            }
            if ("".equals(configType)) {
                resultStr = ConfigPackets.buildWifiPacketsV3(rawPwd);
            }
            if ("".equals(configType)) {
                resultStr = ConfigPackets.buildWifiPacketsV3(rawPwd);
            }
            if ("".equals(configType)) {
                resultStr = ConfigPackets.buildWifiPacketsV1(rawPwd);
            }
            if ("".equals(configType)) {
                resultStr = ConfigPackets.buildWifiPacketsV2(rawPwd);
            }
            if ("".equals(configType)) {
                resultStr = ConfigPackets.buildEncryptedConfig(rawPwd);
            }
            // If no type matched, resultStr is still null, and this is reported as an
            // IllegalArgumentException.
            if (resultStr == null) {
                throw new IllegalArgumentException("");
            }
            return resultStr.getBytes("");
        } catch (IllegalArgumentException e) {
            // Argument errors are wrapped again, keeping their message and cause.
            throw new IllegalArgumentException(e.getMessage(), e);
        } catch (Exception e) {
            // Any other failure, such as an encoding error from getBytes, becomes an
            // IllegalArgumentException without the original cause.
            throw new IllegalArgumentException("");
        }
    }
}
