/*
 * Encodes an SSID and password into a sequence of numbers and renders them as text lines for
 * sending. The constructor writes three encoded arrays into static fields, and buildPacketText
 * reads those fields. buildPacketText must therefore run after a constructor, and it reflects
 * whichever instance was built last. The encodings keep to separate value ranges: SSID fields 0x00
 * to 0x3F, length fields 0x40 to 0x7F, block headers 0x80 to 0xFF and data bytes 0x100 to 0x1FF.
 * This lets each number's role be read from its value. Checksums come from ChecksumCalculator.
 */
package app.wificonfig.codec;

import java.io.UnsupportedEncodingException;

public class ConfigPacketBuilder {
	// 头部标识
	public static int headerFlag = 0x80;
	// 定义数据标识，即包裹内容的数据标识
	public static int dataFlag = 0x100;
	
	// 密码字节及末尾的校验字节
	public static byte[] orgByteArray;
	
	// SSID加入的部分
	public static short[] ssidArray;
	
	// 密码长度的部分
	public static short[] ssiddLengthArray;
	
	// 密码加入的部分
	public static short[] passwdArray;
	
	/**
	* 将ssid密码 转码成 待发送的数组
	* @param ssid
	* @param passwd
	*/
	public ConfigPacketBuilder(String ssid, String passwd) {
		// The password array must be built first, because its length goes into the SSID fields and
		// its bytes go into the block encoding.
		int passwdOrgByteArrayLength = encodeKey(passwd);
		ssidArray = encodeString(ssid, passwdOrgByteArrayLength);
		// encodeLength gets the password's character count, not the array length that includes the
		// checksum byte.
		ssiddLengthArray =encodeLength(passwd.length());
		passwdArray = encodeBytes(orgByteArray);
	}
	
	/**
	* 将编码后的数字转成发送的string，每行一个数字
	* @param ssid
	* @param passwd
	* @return 待发送的文本
	*/
	public String buildPacketText(String ssid, String passwd) {
		byte[] ssids = ssid.getBytes();
		byte[] key = passwd.getBytes();
		// The output buffer holds at most 2000 numbers across all repetitions.
		int[] source = new int[2000];
		
		short[] ssidByteArray = ssidArray;
		short[] ssidLenArray = ssiddLengthArray;
		short[] pwdByteArray = passwdArray;
		
		// 数据头 30 次，ssid 7 次，密码长度 3 次，密码 3 次
		byte[] dataHeadArray = new byte[] {};
		int index = 0;
		for (int i = 0; i < 30; i++){
			for (int j = 0; j < 4; j++) {
				source[index] = dataHeadArray[j];
				index++;
			}
		}
		for (int i = 0; i < 7; i++){
			for (int j = 0; j < ssidByteArray.length; j++) {
				source[index] = ssidByteArray[j];
				index++;
			}
		}
		for (int i = 0; i < 3; i++){
			for (int j = 0; j < ssidLenArray.length; j++) {
				source[index] = ssidLenArray[j];
				index++;
			}
		}
		for (int i = 0; i < 3; i++){
			for (int j = 0; j < pwdByteArray.length; j++) {
				source[index] = pwdByteArray[j];
				index++;
			}
		}
		
		// A settings line comes first, then each number on its own CRLF-terminated line.
		String head = "T1=5,T2=5,T3=5,LocalPort=27101,Count=3\r\n";
		String result = head;
		for(int i=0;i<index;i++){
			result =result +source[i]+"\r\n";
			}
		return result;
	}
	
	/**
	* 将输入的字符串，转换成byte数组，并在末尾追加校验字节
	* @param inputStr
	* @return 转换后得到的byte数组的长度
	*/
	private int encodeKey(String inputStr) {
		// The array has one slot more than the password's character count, to hold the trailing
		// checksum byte.
		orgByteArray = new byte[inputStr.length() + 1];
		try {
			System.arraycopy(inputStr.getBytes("UTF8"), 0, orgByteArray, 0, inputStr.length());
			byte[] keyBytes = inputStr.getBytes();
			byte checksum = 0;
			int len = inputStr.length();
			for (int i = 0; i < len; i++){
				// Each byte is weighted by its index and summed in byte arithmetic, which wraps.
				// For example, "ab" gives 97*0 + 98*1 = 98.
				checksum += keyBytes[i] * i;
			}
			// Masking to 7 bits keeps the checksum below 0x80. For "ab", orgByteArray becomes {97,
			// 98, 98} and the return value is 3.
			checksum = (byte)(checksum & 0x7F);
			// 添加进字符的最后一个位置
			orgByteArray[inputStr.length()] = checksum;
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return 0;
		}
		
		return orgByteArray.length;
	}
	
	/**
	* 将一块byte数据转换成数字，插入数据头以及校验码
	* 0x80 | (校验码 & 0x7F) -- 头部校验码
	* 0x80 | (块序号 & 0x7F) -- 块序号
	* 0x100 | data -- 每一个字节前增加0x100
	* @param orgByteArray
	* @return 编码后的数字数组
	*/
	private short[] encodeBlock(byte seqNum, byte[] orgByteArray, int start, int length){
		// The sequence number is put first so that the checksum covers it together with the
		// block's data bytes.
		byte[] inputStr = new byte[length + 1];
		inputStr[0] = seqNum;
		System.arraycopy(orgByteArray, start, inputStr, 1, length);
		byte dataValue = ChecksumCalculator.calculate(inputStr, inputStr.length);
		short[] ret = new short[2 + length];
		ret[0] = (short) (headerFlag | (dataValue & 0x7F)); // 0x80 | 校验码
		ret[1] = (short) (headerFlag | (seqNum & 0x7F)); // 0x80 | 块序号
		for (int i = 0; i < length; i++){
			// Data is read from index seqNum * 4, so callers must pass start equal to seqNum * 4.
			// Byte 'a' (97) becomes 0x100 | 0x61 = 0x161.
			ret[i + 2] = (short) (dataFlag | (orgByteArray[seqNum * 4 + i] & 0xFF)); // 0x100 | 对应字节值
		}
		return ret;
	}
	
	/**
	* 加入数据长度信息
	* @param passwdOrgByteArrayLength
	* @return 编码后的数字数组
	*/
	private short[] encodeLength(int passwdOrgByteArrayLength) {
		short[] ret = new short[4];
		byte dataValue = ChecksumCalculator.calculate(new byte[] {}, 1);
		// For a 10-character password, the first two fields are 0x40 | 0 = 0x40 and 0x50 | 0xA =
		// 0x5A.
		ret[0] = (short) (0x40 | ((passwdOrgByteArrayLength >> 4) & 0x0F)); // 0x40 | 长度高4比特
		ret[1] = (short) (0x50 | (passwdOrgByteArrayLength & 0x0F)); // 0x50 | 长度低4比特
		ret[2] = (short) (0x60 | ((dataValue >> 4) & 0x0F)); // 0x60 | 校验码高4比特
		ret[3] = (short) (0x70 | (dataValue & 0x0F)); // 0x70 | 校验码低4比特
		return ret;
	}
	
	/**
	* 加入ssid的校验信息：
	*  k=0: 0x00 | n高4比特，n：编码后密码数组的长度
	*  k=1: 0x10 | n低4比特
	*  k=2: 0x20 | ssid校验码高4比特
	*  k=3: 0x30 | ssid校验码低4比特
	* @param passwdOrgByteArrayLength
	* @return 编码后的数字数组
	*/
	private short[] encodeString(String passwdOrgByteArrayLength, int orgByteArrayLength) {
		short[] ret = new short[4];
		byte dataValue = 0;
		// The array is sized from the SSID's byte count, and the checksum covers all of those
		// bytes.
		byte[] inputStr = new byte[passwdOrgByteArrayLength.getBytes().length];
		try {
			System.arraycopy(passwdOrgByteArrayLength.getBytes("UTF8"), 0, inputStr, 0, passwdOrgByteArrayLength.getBytes().length);
			dataValue = ChecksumCalculator.calculate(inputStr, inputStr.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (orgByteArrayLength < 0x10){
			// Lengths below 0x10 get 0x80 added. Length 3 becomes 0x83, giving 0x08 and 0x13.
			// Length 20 (0x14) gives 0x01 and 0x14.
			orgByteArrayLength = orgByteArrayLength + 0x80;
		}
		ret[0] = (short) (((orgByteArrayLength >> 4) & 0x0F));
		ret[1] = (short) (0x10 | (orgByteArrayLength & 0x0F));
		// dataValue is a signed byte, so the shift sign-extends and the 0x0F mask keeps only the
		// high nibble.
		ret[2] = (short) (0x20 | ((dataValue >> 4) & 0x0F));
		ret[3] = (short) (0x30 | (dataValue & 0x0F));
		return ret;
	}
	
	/**
	* 加入Key转成数字的密码数据
	* @param orgByteArray
	* @return 编码后的数字数组
	*/
	private short[] encodeBytes(byte[] orgByteArray){
		// 每4个字节为一块，每块编码为 2 + 4 个数字，剩余不足4个字节的单独成块
		int count = orgByteArray.length / 4; // 数据块个数
		// Each full block takes 6 numbers, and a partial block of r bytes takes r + 2. A 9-byte
		// array gives 2*6 + 3 = 15.
		int len = count * 6 + (orgByteArray.length % 4 == 0 ? 0 : (orgByteArray.length % 4 + 2));
		short[] passwdNumArray = new short[len];
		int s = 0; // 开始位置偏移
		int i = 0;
		// s is updated after i, so after the loop s equals count * 4. For 9 bytes, the loop ends
		// with i = 2 and s = 8.
		for (; i < count; i++ , s = i * 4){
			short[] tmp = encodeBlock((byte) i, orgByteArray, s, 4);
			// arraycopy到数字数组的第 i * 6 项
			System.arraycopy(tmp, 0, passwdNumArray, i * 6, tmp.length);
		}
		// s differs from the length only when there is a partial tail. That tail block gets the
		// next sequence number and is placed right after the full blocks. A 3-byte array skips the
		// loop and yields one 5-number block with sequence 0.
		if (s != orgByteArray.length){
			short[] tmp = encodeBlock((byte) i, orgByteArray, s, orgByteArray.length % 4);
			System.arraycopy(tmp, 0, passwdNumArray, i * 6, tmp.length);
		}
		return passwdNumArray;
	}
}
