/*
 * Decodes reply packets from the sensor link into the shared static SensorData and SensorType
 * state that the screens read. Each public parse method covers one group of settings. It picks the
 * field to decode by comparing CommandTypes.SensorMsg, so the caller must set that value to the
 * command being answered before handing over the packet. Payload values mostly start at byte 3 and
 * are assembled little-endian, then reinterpreted as float, double or int; most branches check the
 * exact packet length and ignore a mismatched reply, keeping the old values. Several branches read
 * values stored by earlier replies, such as diameter, reference temperature and pressure, unit,
 * sensor type or calibration coefficient, so the order of queries matters.
 */
package com.calvevex.flowsensor.comunication;

import android.util.Log;

import com.calvevex.flowsensor.homepage.CommandTypes;
import com.calvevex.flowsensor.homepage.MainActivity;
import com.calvevex.flowsensor.homepage.SensorData;
import com.calvevex.flowsensor.homepage.SensorType;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds only static decoders and a hex table, so every decoded result lands in SensorData,
 * SensorType or, for the identity replies, the MainActivity argument.
 */
public class BLEParser {
	/*十六进制数据转换表*/
	private static final char[] mChars = "0123456789ABCDEF".toCharArray();

	/*输出收到数据的十六进制结果*/
	public static void traceData(byte[] data, String tip) {

		// Hex text of the current command id, left-padded to four digits below: 0x39 gives "39",
		// then "0039", then "0x0039". Ids with four or more hex digits are used as they are.
		String msgNumber = Integer.toHexString(CommandTypes.SensorMsg);

		if(msgNumber.length() == 1){
			msgNumber = "000" + msgNumber;
		}else if(msgNumber.length() == 2){
			msgNumber = "00" + msgNumber;
		}else if(msgNumber.length() == 3){
			msgNumber = "0" + msgNumber;
		}
		msgNumber = "0x" + msgNumber;

		// Logs one line made of tip, the bracketed id and each byte as two hex digits plus a
		// space, so byte -85 (0xAB) prints "AB ". A null or empty array logs just "null".
		if (data !=  null && data.length > 0) {
			StringBuilder sb = new StringBuilder(tip);
			sb.append("[" + msgNumber + "]");
			for (int i = 0; i < data.length; i++) {
				// Masking with 0xFF before the shift keeps the sign of a negative byte from
				// producing an index above 15.
				sb.append(mChars[(data[i] & 0xFF) >> 4]);
				sb.append(mChars[data[i] & 0x0F]);
				sb.append(" ");
			}
			Log.e("xtrace", sb.toString());

		}else{
			Log.e("xtrace", "null");
		}
	}

	/*解析Flow Settings PAGE中的数据*/
	public static void parseFlowSettingsData(byte[] pageData) {
		// Diameter
		if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_R_GetDiameter) {
			// Diameter reply: 9 bytes with a little-endian float in bytes 3 to 6. Any other length
			// leaves the previous diameter, area and text untouched.
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				int i, temp, data;

				temp = 0;
				// Builds the raw float bits low byte first, so bytes 00 00 C8 41 give 0x41C80000,
				// which intBitsToFloat turns into 25.0.
				for (i = 0; i < 4; i++) {
					data = pageData[i + 3] & 0xFF;
					temp = temp | (data << 8 * i);
				}

				float diameter = Float.intBitsToFloat(temp);
				// The square root of the square is the absolute value, so a reported -25.0 is
				// stored as 25.0. AOp is then d*d*pi/4, about 490.87 for 25.
				SensorData.FlowSetting_Params.Diameter = (float) Math
						.sqrt(diameter * diameter);
				SensorData.FlowSetting_Params.AOp = SensorData.FlowSetting_Params.Diameter
						* SensorData.FlowSetting_Params.Diameter * Math.PI / 4;
				// Forcing '.' as the separator keeps the text the same in locales that use a
				// comma; pattern "0.0" rounds to one decimal, so 25.04 shows as "25.0".
				DecimalFormat df = new DecimalFormat();
				DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				symbols.setDecimalSeparator('.');
				df.setDecimalFormatSymbols(symbols);
				df.applyPattern("0.0");
				SensorData.Flow_Settings_Data.ChannelDiameter = df
						.format(SensorData.FlowSetting_Params.Diameter);
			}

		} 
		else if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_R_CalGasName) {  
			// Gas-name reply: 15 bytes with a 10-character name in bytes 3 to 12, one byte per
			// char.
			int packetdatasize = 15;
			if (pageData.length == packetdatasize) {
				//名字
				StringBuilder name = new StringBuilder();
				for (int i = 0; i < 10; i++) {
					name.append((char)pageData[i+3]);
				}
				// trim strips every char up to U+0020 at both ends, so trailing zero-byte padding
				// is dropped along with the spaces.
				SensorData.Flow_Settings_Data.CalGas = name.toString().trim(); // trim()方法是：去掉字符串两端空格。
			}
		}  
		// Calibration Gas
		else if (CommandTypes.SensorMsg == 50) { 
			// Gas index in byte 3, read signed. Values 0 to 12 select a fixed name; anything else,
			// including negative bytes, leaves CalGas as it was.
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				
				byte Index = pageData[3];
				
				if(Index == 0){
                    SensorData.Flow_Settings_Data.CalGas = "Air";
				}else if(Index == 1){
                    SensorData.Flow_Settings_Data.CalGas = "N2";
				}else if(Index == 2){
                    SensorData.Flow_Settings_Data.CalGas = "Ar";
				}else if(Index == 3){
                    SensorData.Flow_Settings_Data.CalGas = "CO2";
				}else if(Index == 4){
                    SensorData.Flow_Settings_Data.CalGas = "HE";
				}else if(Index == 5){
                    SensorData.Flow_Settings_Data.CalGas = "H2";
				}else if(Index == 6){
                    SensorData.Flow_Settings_Data.CalGas = "CH4";
				}else if(Index == 7){
                    SensorData.Flow_Settings_Data.CalGas = "PROPANE";
				}else if(Index == 8){
                    SensorData.Flow_Settings_Data.CalGas = "BUTANE";
				}else if(Index == 9){
                    SensorData.Flow_Settings_Data.CalGas = "O2";
				}else if(Index == 10){
                    SensorData.Flow_Settings_Data.CalGas = "N2O";
				}else if(Index == 11){
                    SensorData.Flow_Settings_Data.CalGas = "NAT_GAS";
				}else if(Index == 12){
                    SensorData.Flow_Settings_Data.CalGas = "STEAM";
				}
			}
		}   
		else if (CommandTypes.SensorMsg == 53) {
			// Stores the operating pressure as received; message 55 below compares it with fixed
			// values, so this reply must be handled first for that match to reflect the device.
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				int i, temp, data;

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 3] & 0xFF;
					temp = temp | (data << 8 * i);
				}

				SensorData.FlowSetting_Params.POp = Float.intBitsToFloat(temp);
			}
		} 
		else if (CommandTypes.SensorMsg == 54) {
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				int i, temp, data;

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 3] & 0xFF;
					temp = temp | (data << 8 * i);
				}

				// The float is widened exactly into BigDecimal and cut toward zero at six
				// decimals, so 0.12345678 becomes 0.123456, before message 55 tests how close it
				// is to 0 or 20.
				SensorData.FlowSetting_Params.TOp = new BigDecimal(
						Float.intBitsToFloat(temp)).setScale(6,
						BigDecimal.ROUND_DOWN).floatValue();
			}
		} 
		else if (CommandTypes.SensorMsg == 55) {
			// 10-byte reply: byte 3 is a gas type index, and bytes 4 to 7 hold a little-endian
			// float used both as OtherGasConstant and as ROp.
			int packetdatasize = 10;
			if (pageData.length == packetdatasize) {
				int i, temp, data;
				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 4] & 0xFF;
					temp = temp | (data << 8 * i);
				}

				SensorData.Flow_Settings_Data.OtherGasConstant = Float
						.intBitsToFloat(temp);

				// Byte 3 is read signed, so 0xFF arrives as -1 and is mapped back to 255. Other
				// bytes above 0x7F stay negative and fail the test below, which skips the whole
				// update.
				int GasTypeIndex = pageData[3];
				if (GasTypeIndex == -1) {
					GasTypeIndex = 255;
				}

				if (GasTypeIndex >= 0) {
					SensorData.Flow_Settings_Data.GasTypeIndex = GasTypeIndex;
					SensorData.FlowSetting_Params.ROp = Float.intBitsToFloat(temp);
					// 保留的位数
					DecimalFormat df = new DecimalFormat();
					DecimalFormatSymbols symbols = new DecimalFormatSymbols();
					symbols.setDecimalSeparator('.');
					df.setDecimalFormatSymbols(symbols);
					df.applyPattern("0");
					
					// Classifies the stored TOp and POp. Near 0 degrees with 1013.25 or 1013 gives
					// Index 1; near 20 with 1000 gives Index 2; anything else gives Index 3. With
					// pattern "0", POp 1013.25 shows as "1013".
					if (Math.abs(SensorData.FlowSetting_Params.TOp) < 0.02 && (Math.abs(SensorData.FlowSetting_Params.POp - 1013.25) < 0.03 || Math.abs(SensorData.FlowSetting_Params.POp - 1013) < 0.03)) {
						SensorData.ReferenceCondictions_Data.Index = 1;
						SensorData.ReferenceCondictions_Data.Hpa = df
						.format(SensorData.FlowSetting_Params.POp);
						// The small offset lifts a TOp that is negative by less than 0.00001 to
						// non-negative, so it rounds to "0" rather than "-0".
						SensorData.ReferenceCondictions_Data.C = df
						.format(SensorData.FlowSetting_Params.TOp + 0.00001);
					} else if (Math.abs(SensorData.FlowSetting_Params.TOp - 20) < 0.02 && Math.abs(SensorData.FlowSetting_Params.POp - 1000) < 0.01) {
						SensorData.ReferenceCondictions_Data.Index = 2;
						SensorData.ReferenceCondictions_Data.Hpa = df
						.format(SensorData.FlowSetting_Params.POp);
						SensorData.ReferenceCondictions_Data.C = df
						.format(SensorData.FlowSetting_Params.TOp);
					} else {
						SensorData.ReferenceCondictions_Data.Index = 3;
						SensorData.ReferenceCondictions_Data.Hpa = df
						.format(SensorData.FlowSetting_Params.POp);
						SensorData.ReferenceCondictions_Data.C = df
						.format(SensorData.FlowSetting_Params.TOp);
					}

				}
			}
		} 
		else if (CommandTypes.SensorMsg == 56) {
			// 13-byte reply with two floats: a temperature in bytes 3 to 6, stored after adding
			// 273.15 (20.0 becomes 293.15), and a pressure in bytes 7 to 10.
			int packetdatasize = 13;
			if (pageData.length == packetdatasize) {
				int i, temp, data;
				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 3] & 0xFF;
					temp = temp | (data << 8 * i);
				}

				SensorData.FlowSetting_Params.TCSNorm = Float
						.intBitsToFloat(temp);
				// 开尔文
				SensorData.FlowSetting_Params.TCSNorm += 273.15;

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 7] & 0xFF;
					temp = temp | (data << 8 * i);
				}

				SensorData.FlowSetting_Params.PCSNorm = Float
						.intBitsToFloat(temp);
				// RCSNorm is set to a fixed 287.0 on every valid reply of this kind, overwriting
				// any earlier value.
				SensorData.FlowSetting_Params.RCSNorm = 287.0;
			}
		} 
		else if (CommandTypes.SensorMsg == 57) { 
			// Flow unit reply: byte 3, read unsigned, indexes UnitTable. An index past the table
			// still updates FlowUnit but leaves the FlowRateUnit text unchanged.
			int packetdatasize = 9;

			if (pageData.length == packetdatasize) {
				// 以十进制数的形式返回一个整型参数的无符号字节。
				SensorData.FlowSetting_Params.FlowUnit = (byte) (pageData[3] & 0xFF);
				int flowUnitIndex = pageData[3] & 0xFF;
				if (flowUnitIndex < SensorData.UnitTable.length) {
					SensorData.MONITOR_DATA.FlowRateUnit = SensorData.UnitTable[flowUnitIndex];
				}
			}

		} 
		else if (CommandTypes.SensorMsg == 58) {
			// 20-byte reply: byte 3 is the flow type, followed by four little-endian floats at
			// offsets 4, 8, 12 and 16.
			int packetdatasize = 20;
			if (pageData.length == packetdatasize) {
				SensorData.Flow_Settings_Data.FlowType = pageData[3];

				int temp = 0, data;
				int i;
				// 取湿度，乘以100转换成%
				for (i = 0; i < 4; i++) {
					data = pageData[i + 4] & 0xFF;
					temp = temp | (data << 8 * i);
				}
				SensorData.FlowSetting_Params.Humidity = Float
						.intBitsToFloat(temp) * 100;

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 8] & 0xFF;
					temp = temp | (data << 8 * i);
				}
				// Scaled by 100 like Humidity, so a raw 0.6 becomes 60.0. The temperature and
				// pressure after it are stored unscaled.
				SensorData.FlowSetting_Params.FAD_Humidity = Float
						.intBitsToFloat(temp) * 100;

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 12] & 0xFF;
					temp = temp | (data << 8 * i);
				}
				SensorData.FlowSetting_Params.FAD_Temperature = Float
						.intBitsToFloat(temp);

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 16] & 0xFF;
					temp = temp | (data << 8 * i);
				}
				SensorData.FlowSetting_Params.FAD_Pressure = Float
						.intBitsToFloat(temp);
			}
		} 
		else if (CommandTypes.SensorMsg == 59) {
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				// Masked, so the setting ranges from 0 to 255 instead of going negative for bytes
				// above 0x7F.
				SensorData.Flow_Settings_Data.FIXED_INSERTION_SETTING = pageData[3] & 0xFF;
			}
		} 
		else if (CommandTypes.SensorMsg == 60) {
			// Range reply: bytes 3 to 6 hold the minimum flow and bytes 7 to 10 the maximum, both
			// kept as absolute values. The decimals follow the current FlowRateUnit, so the
			// flow-unit reply should be handled before this one.
			int packetdatasize = 13;
			if (pageData.length == packetdatasize) {
				int i;
				int temp = 0, data;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 3] & 0xFF;
					temp = temp | (data << 8 * i);
				}

				float MinFlow = Math.abs(Float.intBitsToFloat(temp));

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 7] & 0xFF;
					temp = temp | (data << 8 * i);
				}
				float MaxFlow = Math.abs(Float.intBitsToFloat(temp));

				DecimalFormat df = new DecimalFormat();
				DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				symbols.setDecimalSeparator('.');
				df.setDecimalFormatSymbols(symbols);

				// kg/min gets two decimals, kg/s and t/h get three, and every other unit gets one.
				// The comparison ignores case, and FlowRateUnit must be non-null here.
				if (SensorData.MONITOR_DATA.FlowRateUnit
						.compareToIgnoreCase("kg/min") == 0) {
					df.applyPattern("0.00");
				}else if(SensorData.MONITOR_DATA.FlowRateUnit
						.compareToIgnoreCase("kg/s") == 0 || SensorData.MONITOR_DATA.FlowRateUnit
						.compareToIgnoreCase("t/h") == 0){
					df.applyPattern("0.000");
				}
				 else{
					df.applyPattern("0.0");
				}

				// An infinite maximum shows both ends as zero: MaxFlow Infinity with MinFlow 5
				// gives "0.0" and "0.0" under the one-decimal pattern.
				if (MaxFlow == Float.POSITIVE_INFINITY) {
					SensorData.Flow_Settings_Data.MaxFlow = df.format(0.0);
					SensorData.Flow_Settings_Data.MinFlow = df.format(0.0);
				} else {
					SensorData.Flow_Settings_Data.MaxFlow = df.format(MaxFlow);
					SensorData.Flow_Settings_Data.MinFlow = df.format(MinFlow);
				}
			}
		}

	}

	/* 解析OUTPUT SETTINGS PAGE 中的数据 */
	public static void parseOutSettingsData(byte[] pageData) {
		//输出板型号
		if (CommandTypes.SensorMsg == CommandTypes.SET_OUTPUTSETTINGS_R_GET_OPTION_BOARD_INFO) {
			// Option-board reply: bytes 3 and 4 form a 16-bit little-endian board id. Known ids
			// set the option texts and OutputSettings_Data.Index; unknown ids leave those
			// unchanged, but OPT_BOARD_PID still holds the new id.
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				int i, data;

				// Cleared before OR-ing, so bits from a previous board id do not survive.
				SensorData.FlowSetting_Params.OPT_BOARD_PID = 0;
				for (i = 0; i < 2; i++) {
					data = pageData[i + 3] & 0xFF;
					SensorData.FlowSetting_Params.OPT_BOARD_PID |= (data << (8 * i));
				}

				if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 0x8000) {
					SensorData.SYS_INFO_DATA.OptionsInstalled = "A1410";
					SensorData.SYS_INFO_DATA.OptionName = "4..20 mA+ pulse";
					SensorData.OutputSettings_Data.Index = 1;
				} else if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 0x8001) {
					SensorData.SYS_INFO_DATA.OptionsInstalled = "A1411";
					SensorData.SYS_INFO_DATA.OptionName = "MODBUS";
					SensorData.OutputSettings_Data.Index = 2;
				} else if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 0x8002) {
					SensorData.SYS_INFO_DATA.OptionsInstalled = "A1412";
					SensorData.SYS_INFO_DATA.OptionName = "MBUS";
					SensorData.OutputSettings_Data.Index = 3;
				}else if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 0x8006) {
					SensorData.SYS_INFO_DATA.OptionsInstalled = "A1412";
					SensorData.SYS_INFO_DATA.OptionName = "Analog S400";
					SensorData.OutputSettings_Data.Index = 3;
				} else if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 0x8008) {
					SensorData.SYS_INFO_DATA.OptionsInstalled = "A1412";
					SensorData.SYS_INFO_DATA.OptionName = "MBUS+Analog";
					SensorData.OutputSettings_Data.Index = 3;
				}
			}

		} 
		else if (CommandTypes.SensorMsg == CommandTypes.SET_OUTPUTSETTINGS_R_GetMBusSetting) {
			// MBus settings span two replies: a 20-byte packet with the usual header, then a
			// 7-byte continuation whose data starts at byte 0. The continuation ORs into
			// ResponseDelay, so it must follow the 20-byte packet that resets it.
			if (pageData.length == 20) {
				int i;

				// Byte 3 is the primary address, 4-7 the id number, 8-9 the factory code, byte 10
				// the version (signed), 11-14 the baud rate and 15-18 the fabrication number, all
				// little-endian.
				SensorData.MBUS_DRIVER_SETTING.PrimaryAddress = pageData[3]&0xFF;

				SensorData.MBUS_DRIVER_SETTING.IdNumber = 0;
				for (i = 0; i < 4; i++) {
					SensorData.MBUS_DRIVER_SETTING.IdNumber |= (pageData[i + 4] & 0xFF) << (8 * i);
				}

				SensorData.MBUS_DRIVER_SETTING.FactoryCode = 0;
				for (i = 0; i < 2; i++) {
					SensorData.MBUS_DRIVER_SETTING.FactoryCode |= (pageData[i + 8] & 0xFF) << (8 * i);
				}

				SensorData.MBUS_DRIVER_SETTING.Version = pageData[10];

				SensorData.MBUS_DRIVER_SETTING.Baudrate = 0;
				for (i = 0; i < 4; i++) {
					SensorData.MBUS_DRIVER_SETTING.Baudrate |= (pageData[i + 11] & 0xFF) << (8 * i);
				}

				SensorData.MBUS_DRIVER_SETTING.Fabrication = 0;
				for (i = 0; i < 4; i++) {
					SensorData.MBUS_DRIVER_SETTING.Fabrication |= (pageData[i + 15] & 0xFF) << (8 * i);
				}

				SensorData.MBUS_DRIVER_SETTING.ResponseDelay = 0;
				// Holds only the low byte of the delay; the continuation supplies the high byte.
				// For example, 0x2C here and 0x01 in the continuation give 0x012C = 300.
				SensorData.MBUS_DRIVER_SETTING.ResponseDelay = (short) (pageData[19] & 0xFF);

			} else if (pageData.length == 7) {

				int i;

				// Shifts the first continuation byte into bits 8-15 of the delay started above.
				// The two timeouts follow as 16-bit values at bytes 1-2 and 3-4.
				SensorData.MBUS_DRIVER_SETTING.ResponseDelay |= (pageData[0] & 0xFF) << (8 * 1);

				SensorData.MBUS_DRIVER_SETTING.ResponseTimeout = 0;
				for (i = 0; i < 2; i++) {
					SensorData.MBUS_DRIVER_SETTING.ResponseTimeout |= (pageData[i + 1] & 0xFF) << (8 * i);
				}

				SensorData.MBUS_DRIVER_SETTING.ReceiveTimeout = 0;
				for (i = 0; i < 2; i++) {
					SensorData.MBUS_DRIVER_SETTING.ReceiveTimeout |= (pageData[i + 3] & 0xFF) << (8 * i);
				}

			}
		} 
		else if (CommandTypes.SensorMsg == CommandTypes.SET_OUTPUTSETTINGS_R_GetModBusSetting) {
			// Modbus settings also arrive as a 20-byte packet plus a 7-byte continuation. Fields
			// are 16-bit except the baud-rate dword at bytes 5-8 and the interframe spacing, which
			// is split across both packets.
			if (pageData.length == 20) {

				int i;

				SensorData.MODBUS_DRIVER_SETTING.MB_SlaveAddress = 0;
				for (i = 0; i < 2; i++) {
					SensorData.MODBUS_DRIVER_SETTING.MB_SlaveAddress |= (pageData[i + 3] & 0xFF) << (8 * i);
				}

				SensorData.MODBUS_DRIVER_SETTING.MB_BaudrateDword = 0;
				for (i = 0; i < 4; i++) {
					SensorData.MODBUS_DRIVER_SETTING.MB_BaudrateDword |= (pageData[i + 5] & 0xFF) << (8 * i);
				}

				SensorData.MODBUS_DRIVER_SETTING.MB_BaudrateIndex = 0;
				for (i = 0; i < 2; i++) {
					SensorData.MODBUS_DRIVER_SETTING.MB_BaudrateIndex |= (pageData[i + 9] & 0xFF) << (8 * i);
				}

				SensorData.MODBUS_DRIVER_SETTING.MB_ParityFraming = 0;
				for (i = 0; i < 2; i++) {
					SensorData.MODBUS_DRIVER_SETTING.MB_ParityFraming |= (pageData[i + 11] & 0xFF) << (8 * i);
				}

				SensorData.MODBUS_DRIVER_SETTING.MB_ResponseTimeOut = 0;
				for (i = 0; i < 2; i++) {
					SensorData.MODBUS_DRIVER_SETTING.MB_ResponseTimeOut |= (pageData[i + 13] & 0xFF) << (8 * i);
				}

				SensorData.MODBUS_DRIVER_SETTING.MB_ResponseDelay = 0;
				for (i = 0; i < 2; i++) {
					SensorData.MODBUS_DRIVER_SETTING.MB_ResponseDelay |= (pageData[i + 15] & 0xFF) << (8 * i);
				}

				// The low three bytes; the 7-byte continuation ORs in the high byte.
				SensorData.MODBUS_DRIVER_SETTING.MB_InterframeSpacingUs = 0;
				for (i = 0; i < 3; i++) {
					SensorData.MODBUS_DRIVER_SETTING.MB_InterframeSpacingUs |= (pageData[i + 17] & 0xFF) << (8 * i);
				}

			} else if (pageData.length == 7) {

				int i;

				// Completes the 32-bit spacing with byte 0 of the continuation as bits 24-31: low
				// bytes 0x0186A0 plus 0x00 give 100000.
				SensorData.MODBUS_DRIVER_SETTING.MB_InterframeSpacingUs |= (pageData[0] & 0xFF) << (8 * 3);

				SensorData.MODBUS_DRIVER_SETTING.MB_InterframeSpacingChar = 0;
				for (i = 0; i < 2; i++) {
					SensorData.MODBUS_DRIVER_SETTING.MB_InterframeSpacingChar |= (pageData[i + 1] & 0xFF) << (8 * i);
				}

				SensorData.MODBUS_DRIVER_SETTING.MB_TransmissionMode = 0;
				for (i = 0; i < 2; i++) {
					SensorData.MODBUS_DRIVER_SETTING.MB_TransmissionMode |= (pageData[i + 3] & 0xFF) << (8 * i);
				}

				// The page values are refreshed only when the continuation arrives, so a lone
				// 20-byte packet updates the driver fields but not the values on the output page.
				SensorData.OutputSettings_Data.DeviceAddress = ""
						+ SensorData.MODBUS_DRIVER_SETTING.MB_SlaveAddress;
				SensorData.OutputSettings_Data.Baudrate = SensorData.MODBUS_DRIVER_SETTING.MB_BaudrateIndex;
				SensorData.OutputSettings_Data.ParityAndBit = ""
						+ SensorData.MODBUS_DRIVER_SETTING.MB_ParityFraming;

			}
		} 
		else if (CommandTypes.SensorMsg == CommandTypes.SET_OUTPUTSETTINGS_R_VAGetScalling) {

			// Needs at least 12 bytes: a signed channel index at byte 3 and two floats at 4-7 and
			// 8-11. Both floats are stored as absolute values and copied to the output page.
			if (pageData.length > 11) {
				int i, temp, data;

				SensorData.FlowSetting_Params.CH_INDEX = pageData[3];

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 4] & 0xFF;
					temp = temp | (data << (8 * i));
				}
				SensorData.FlowSetting_Params.ScaleLow = Math.abs(Float
						.intBitsToFloat(temp));

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 8] & 0xFF;
					temp = temp | (data << (8 * i));
				}
				SensorData.FlowSetting_Params.ScaleHigh = Math.abs(Float
						.intBitsToFloat(temp));

				SensorData.OutputSettings_Data.ScaleLow = SensorData.FlowSetting_Params.ScaleLow;
				SensorData.OutputSettings_Data.ScaleHigh = SensorData.FlowSetting_Params.ScaleHigh;
				SensorData.OutputSettings_Data.MeasChannelIndex = SensorData.FlowSetting_Params.CH_INDEX;
			}
		} 
		else if (CommandTypes.SensorMsg == CommandTypes.SET_OUTPUTSETTINGS_R_GetPulsSetting) {

			// The pulse count comes from byte 3 read signed, so values above 127 arrive negative:
			// 0xC8 gives -56.
			if (pageData.length >= 4) {
				StringBuilder sb = new StringBuilder();
				int PulsePerVolume = pageData[3];
				SensorData.OutputSettings_Data.PulsePerUnit = PulsePerVolume;

			}
		}
	}

	/* 解析Home中的数据 */
	public static void parseMonitor(byte[] pageData) {
		// Name reply of any length. Chars are taken from byte 3 onward until the next byte is zero
		// or the packet ends. Byte 3 itself is always appended, and a packet of 3 bytes or fewer
		// yields an empty name.
		if (CommandTypes.SensorMsg == CommandTypes.MON_DeviceName) {
			StringBuilder name = new StringBuilder();
			int i = 3;
			while (i < pageData.length) {
				// A plain cast of a signed byte, so bytes 0x80 and up become chars U+FF80 to
				// U+FFFF.
				name.append((char) pageData[i]);
				i++;
				if (i < pageData.length && pageData[i] == 0) {
					break;
				}
			}

			SensorData.MONITOR_DATA.DeviceName = name.toString();

		} else if (CommandTypes.SensorMsg == CommandTypes.MON_SerialNumber) {
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
			// Bytes 3 to 6 little-endian as a signed int: 39 30 00 00 gives "12345", and a set top
			// bit gives a negative number.
			SensorData.MONITOR_DATA.SerialNumber = ""
					+ ((pageData[3] & 0xFF)
							| ((pageData[4] & 0xFF) << 8)
							| ((pageData[5] & 0xFF) << 16) | ((pageData[6] & 0xFF) << 24));
			}

		}
		// 流量
		else if (CommandTypes.SensorMsg == 9) {
			// Flow-rate reply: 12 bytes, with the float at 3-6, a decimal count at byte 7 and a
			// unit index at byte 8.
			int packetdatasize = 12;

			if (pageData.length == packetdatasize) {
				int data1 = pageData[3] & 0xFF; // 整型参数的无符号字节。
				int data2 = pageData[4] & 0xFF;
				int data3 = pageData[5] & 0xFF;
				int data4 = pageData[6] & 0xFF;
				int temp = data1 | (data2 << 8) | (data3 << 16)
						| (data4 << 24);

				// Negative readings also fall under the threshold below and read as 0.0. NaN fails
				// every comparison and passes through unchanged.
				float fValue = Float.intBitsToFloat(temp);

				// 小于0.0001的流量视为零
				if (fValue < 0.0001f)
					fValue = 0.0f;

				// The unit is stored before formatting so the unit-based pattern below uses this
				// reply's unit. After masking, the upper bound is the test that guards the table.
				int FlowRateUnit = pageData[8] & 0xFF;
				if (FlowRateUnit >= 0
						&& FlowRateUnit < SensorData.UnitTable.length) {
					SensorData.MONITOR_DATA.FlowRateUnit = SensorData.UnitTable[FlowRateUnit];
				}

				if (fValue == Float.POSITIVE_INFINITY) {
					// For infinity, UnroundedFlowRate is not updated and keeps its last value.
					SensorData.MONITOR_DATA.FlowRate = "Infinity";
				} else {
					
					// UnroundedFlowRate keeps the unrounded value alongside the formatted FlowRate.
					SensorData.MONITOR_DATA.UnroundedFlowRate = Float.toString(fValue);
					
					// Sensor types 6 and 4, set by parseDeviceId, take their decimal count from
					// byte 7; every other type picks decimals from the unit.
					if (SensorType.SensorType == 6
							|| SensorType.SensorType == 4) {
						/* 小数位数由传感器提供 */
						int FlowRateDigitalNumBuf = pageData[7] & 0xFF;

						// Builds "0." plus one zero per decimal: byte 7 = 3 gives "0.000", so
						// 12.3456 formats as "12.346". A count of 0 gives "0".
						String pattern = "0.";
						if(FlowRateDigitalNumBuf == 0){
							pattern = "0";
						}
						while (FlowRateDigitalNumBuf-- > 0) {
							pattern += "0";
						}

						DecimalFormat df = new DecimalFormat(pattern);
						DecimalFormatSymbols symbols = new DecimalFormatSymbols();
						symbols.setDecimalSeparator('.');
						df.setDecimalFormatSymbols(symbols);
						SensorData.MONITOR_DATA.FlowRate = df.format(fValue);
					} else {

						// Same unit rule as the range reply: two decimals for kg/min, three for
						// kg/s and t/h, one otherwise.
						DecimalFormat df;
						if (SensorData.MONITOR_DATA.FlowRateUnit
								.compareToIgnoreCase("kg/min") == 0) {
							df = new DecimalFormat("0.00");
						} else if (SensorData.MONITOR_DATA.FlowRateUnit
								.compareToIgnoreCase("kg/s") == 0
								|| SensorData.MONITOR_DATA.FlowRateUnit
										.compareToIgnoreCase("t/h") == 0) {
							df = new DecimalFormat("0.000");
						} else {
							df = new DecimalFormat("0.0");
						}

						DecimalFormatSymbols symbols = new DecimalFormatSymbols();
						symbols.setDecimalSeparator('.');
						df.setDecimalFormatSymbols(symbols);
						SensorData.MONITOR_DATA.FlowRate = df.format(fValue);
					}
				}

			}

		} 
		else if (CommandTypes.SensorMsg == 10) {
			// Velocity reply. A value below -0.0001 drops the whole packet, including its unit
			// byte; smaller negatives are stored as they are.
			int packetdatasize = 12;
			if (pageData.length == packetdatasize) {

				int data1 = pageData[3] & 0xFF;
				int data2 = pageData[4] & 0xFF;
				int data3 = pageData[5] & 0xFF;
				int data4 = pageData[6] & 0xFF;
				int temp = data1 | (data2 << 8)
						| (data3 << 16) | (data4 << 24);

				float fValue = Float.intBitsToFloat(temp);

				if (fValue < -0.0001f)
					return;

				int VelocityUnit = pageData[8] & 0xFF;
				if (VelocityUnit >= 0
						&& VelocityUnit < SensorData.UnitTable.length) {
					SensorData.MONITOR_DATA.VeloctityUnit = SensorData.UnitTable[VelocityUnit];
				}
				// The cap depends on the flow unit, not on the velocity unit just read: with
				// FlowRateUnit "cfm", any speed above 18243.36 is clamped to it.
				if (SensorData.MONITOR_DATA.FlowRateUnit
						.compareToIgnoreCase("cfm") == 0
						&& fValue > 18243.36f) {
					fValue = 18243.36f;
				}

				SensorData.MONITOR_DATA.Veloctity = fValue;
			}

		} 
		else if (CommandTypes.SensorMsg == 14) {
			// Pressure reply shown with a fixed two decimals, so 6.5 shows as "6.50"; the unit
			// index is at byte 8.
			int packetdatasize = 12;
			if (pageData.length == packetdatasize) {

				int data1 = pageData[3] & 0xFF;
				int data2 = pageData[4] & 0xFF;
				int data3 = pageData[5] & 0xFF;
				int data4 = pageData[6] & 0xFF;
				int temp = data1 | (data2 << 8)
						| (data3 << 16) | (data4 << 24);

				float fValue = Float.intBitsToFloat(temp);

				int PressureUnit = pageData[8] & 0xFF;
				if (PressureUnit >= 0
						&& PressureUnit < SensorData.UnitTable.length) {
					SensorData.MONITOR_DATA.PressureUnit = SensorData.UnitTable[PressureUnit];
				}

				DecimalFormat df = new DecimalFormat("0.00");
				DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				symbols.setDecimalSeparator('.');
				df.setDecimalFormatSymbols(symbols);

				SensorData.MONITOR_DATA.Pressure = df.format(fValue);

			}

		} 
		else if (CommandTypes.SensorMsg == 15) {

			// Same layout as message 14, but byte 7 gives the number of decimals as in the
			// flow-rate reply: 2 gives "0.00" and 0 gives "0".
			int packetdatasize = 12;
			if (pageData.length == packetdatasize) {

				int data1 = pageData[3] & 0xFF;
				int data2 = pageData[4] & 0xFF;
				int data3 = pageData[5] & 0xFF;
				int data4 = pageData[6] & 0xFF;
				int temp = data1 | (data2 << 8)
						| (data3 << 16) | (data4 << 24);

				float fValue = Float.intBitsToFloat(temp);
				int PressureUnit = pageData[8] & 0xFF;
				
				int decimals = pageData[7] & 0xFF;
				String pattern = "0.";
				if(decimals == 0){
					pattern = "0";
				}
				while (decimals-- > 0) {
					pattern += "0";
				}
				
				if (PressureUnit >= 0
						&& PressureUnit < SensorData.UnitTable.length) {
					SensorData.MONITOR_DATA.PressureUnit = SensorData.UnitTable[PressureUnit];
				}

				DecimalFormat df = new DecimalFormat(pattern);
				DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				symbols.setDecimalSeparator('.');
				df.setDecimalFormatSymbols(symbols);

				SensorData.MONITOR_DATA.Pressure = df.format(fValue);

			}

		} 
		else if (CommandTypes.SensorMsg == 11) {

			// Counter reply: bytes 3-6 as a signed int shown in decimal. A value with the top bit
			// set is negative and is skipped, leaving both the count and its unit unchanged.
			int packetdatasize = 12;
			if (pageData.length == packetdatasize) {
				int data1 = pageData[3] & 0xFF;
				int data2 = pageData[4] & 0xFF;
				int data3 = pageData[5] & 0xFF;
				int data4 = pageData[6] & 0xFF;
				int temp = data1 | (data2 << 8)
						| (data3 << 16) | (data4 << 24);

				int VolumeUnit = pageData[8] & 0xFF;

				if (temp >= 0) {
					SensorData.MONITOR_DATA.Consumption = "" + temp;

					if (VolumeUnit >= 0
							&& VolumeUnit < SensorData.UnitTable.length) {
						SensorData.MONITOR_DATA.ConsumptionUnit = SensorData.UnitTable[VolumeUnit];
					}

				}
			}

		} 
		else if (CommandTypes.SensorMsg == 12) {

			// Same as message 11 for the second counter, held in Consumptionr and
			// ConsumptionrUnit.
			int packetdatasize = 12;
			if (pageData.length == packetdatasize) {
				int data1 = pageData[3] & 0xFF;
				int data2 = pageData[4] & 0xFF;
				int data3 = pageData[5] & 0xFF;
				int data4 = pageData[6] & 0xFF;
				int temp = data1 | (data2 << 8)
						| (data3 << 16) | (data4 << 24);

				int VolumeUnit = pageData[8] & 0xFF;

				if (temp >= 0) {
					SensorData.MONITOR_DATA.Consumptionr = "" + temp;

					if (VolumeUnit >= 0
							&& VolumeUnit < SensorData.UnitTable.length) {
						SensorData.MONITOR_DATA.ConsumptionrUnit = SensorData.UnitTable[VolumeUnit];
					}

				}
			}

		} 
		else if (CommandTypes.SensorMsg == 13) {
			// temperature

			int packetdatasize = 12;
			if (pageData.length == packetdatasize) {
				int data1 = pageData[3] & 0xFF;
				int data2 = pageData[4] & 0xFF;
				int data3 = pageData[5] & 0xFF;
				int data4 = pageData[6] & 0xFF;
				int temp = data1 | (data2 << 8)
						| (data3 << 16) | (data4 << 24);
				// Readings below -0.0001 become 0; negatives closer to zero than that are kept.
				float fValue = Float.intBitsToFloat(temp);

				if (fValue < -0.0001f)
					fValue = 0;

				int TempratureUnit = pageData[8] & 0xFF;

				if (TempratureUnit >= 0
						&& TempratureUnit < SensorData.UnitTable.length) {
					SensorData.MONITOR_DATA.TempratureUnit = SensorData.UnitTable[TempratureUnit];
				}

				// Pattern ".0" forces no integer digit, so 0.5 shows as ".5", 0 as ".0" and 21.46
				// as "21.5".
				DecimalFormat df = new DecimalFormat(".0");
				DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				symbols.setDecimalSeparator('.');
				df.setDecimalFormatSymbols(symbols);

				SensorData.MONITOR_DATA.Temprature = df.format(fValue);

				if (TempratureUnit >= 0
						&& TempratureUnit < SensorData.UnitTable.length) {
					SensorData.MONITOR_DATA.TempratureUnit = SensorData.UnitTable[TempratureUnit];
				}
			}
		}
		else if(CommandTypes.SensorMsg == 16) {
			// Temperature with device-given decimals and no clamping, so negative values are shown
			// with their sign.
			int packetdatasize = 12;
			if (pageData.length == packetdatasize) {
				int data1 = pageData[3] & 0xFF;
				int data2 = pageData[4] & 0xFF;
				int data3 = pageData[5] & 0xFF;
				int data4 = pageData[6] & 0xFF;
				int temp = data1 | (data2 << 8)
						| (data3 << 16) | (data4 << 24);
				float fValue = Float.intBitsToFloat(temp);
				
				int TempratureUnit = pageData[8] & 0xFF;

				// Byte 7 sets the decimals; 2 builds "0.00" and 0 builds "0".
				int decimals = pageData[7] & 0xFF;
				String pattern = "0.";
				if(decimals == 0){
					pattern = "0";
				}
				while (decimals-- > 0) {
					pattern += "0";
				}

				DecimalFormat df = new DecimalFormat(pattern);
				DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				symbols.setDecimalSeparator('.');
				df.setDecimalFormatSymbols(symbols);

				SensorData.MONITOR_DATA.Temprature = df.format(fValue);

				if (TempratureUnit >= 0
						&& TempratureUnit < SensorData.UnitTable.length) {
					SensorData.MONITOR_DATA.TempratureUnit = SensorData.UnitTable[TempratureUnit];
				}
			}
		} 
	}

	/* 解析Home中的数据 */
	public static void parseDeviceInfo(byte[] pageData, MainActivity conn) {
		// Two-step identity read driven by conn.mCheckDevice. Step 0 expects a 13-byte reply and,
		// for two ids, moves to step 1 so that the next 9-byte reply picks the sensor type.
		if (conn.mCheckDevice == 0) {
			int packetdatasize = 13;
			if (pageData.length == packetdatasize) {
				// The identification comes from byte 4 (low) and byte 5 (high), so 70 34 gives
				// 0x3470. FW is byte 6 read signed, and the serial number is bytes 7-10
				// little-endian.
				conn.mIdentification = (pageData[5] & 0xFF) << 8
						| (pageData[4] & 0xFF);
				SensorData.SYS_INFO_DATA.FW = pageData[6]; 
				SensorData.MONITOR_DATA.SerialNumber = ""
						+ ((pageData[7] & 0xFF)	| ((pageData[8] & 0xFF) << 8)
							| ((pageData[9] & 0xFF) << 16) | ((pageData[10] & 0xFF) << 24));
				// 0x3470、0x3480 需要再查询传感器类型
				if (conn.mIdentification == 0x3470
						|| conn.mIdentification == 0x3480) {
					// Within this method, only this line moves mCheckDevice to step 1. Other ids
					// leave it at 0, and only 0x3460 sets the sensor type directly.
					conn.mCheckDevice = 1;
				} else if (conn.mIdentification == 0x3460) {
					SensorType.SensorType = 2;
					SensorData.MONITOR_DATA.DeviceName = "S 430";
				}
			}
		} else if (conn.mCheckDevice == 1) {
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				// Byte 3 equal to 1 selects type 3; any other value, including 0, selects type 1.
				if (pageData[3] == 1) {
					SensorType.SensorType = 3;
					SensorData.MONITOR_DATA.DeviceName = "S 421";
				} else {
					SensorType.SensorType = 1;
					SensorData.MONITOR_DATA.DeviceName = "S 401";
				}
			}
		}
	}

	/* 解析Home中的数据 */
	public static void parseDeviceId(byte[] pageData, MainActivity conn) {

		// Cleared first, so only ids with a nominal size leave a value; a reply of the wrong
		// length also ends with it empty.
		SensorData.Flow_Settings_Data.DiameterUnit = "";
		int packetdatasize = 9;
		if (pageData.length == packetdatasize) {
			// The id comes from byte 3 (low) and byte 4 (high). Each group of ids below sets one
			// SensorType and name; an id outside every group leaves the type and name unchanged.
			conn.mIdentification = (pageData[4] & 0xFF) << 8
					| (pageData[3] & 0xFF);
			// S415
			if (conn.mIdentification == 0x121A || conn.mIdentification == 0x120A
					|| conn.mIdentification == 0x120B || conn.mIdentification == 0x120C
					|| conn.mIdentification == 0x120D) {
				SensorType.SensorType = 4;
				SensorData.MONITOR_DATA.DeviceName = "S 415";
				
				// 0x121A belongs to the group but matches no size, so DiameterUnit stays empty for
				// it.
				if(conn.mIdentification == 0x120A){
					SensorData.Flow_Settings_Data.DiameterUnit = "DN8";
				}else if(conn.mIdentification == 0x120B){
					SensorData.Flow_Settings_Data.DiameterUnit = "DN15";
				}else if(conn.mIdentification == 0x120C){
					SensorData.Flow_Settings_Data.DiameterUnit = "DN20";
				}else if(conn.mIdentification == 0x120D){
					SensorData.Flow_Settings_Data.DiameterUnit = "DN25";
				}
				
				
			} 
			// S418
			else if (conn.mIdentification == 0x120E || conn.mIdentification == 0x120F
					|| conn.mIdentification == 0x1210 || conn.mIdentification == 0x1211) {
				SensorType.SensorType = 6;
				SensorData.MONITOR_DATA.DeviceName = "S 418";
				
				if(conn.mIdentification == 0x120E){
					SensorData.Flow_Settings_Data.DiameterUnit = "DN8";
				}else if(conn.mIdentification == 0x120F){
					SensorData.Flow_Settings_Data.DiameterUnit = "DN15";
				}else if(conn.mIdentification == 0x1210){
					SensorData.Flow_Settings_Data.DiameterUnit = "DN20";
				}else if(conn.mIdentification == 0x1211){
					SensorData.Flow_Settings_Data.DiameterUnit = "DN25";
				}
				
			} 
			// S421
			else if (conn.mIdentification == 0x1203 || conn.mIdentification == 0x1204
					|| conn.mIdentification == 0x1205 || conn.mIdentification == 0x1208
					|| conn.mIdentification == 0x1209) {
				SensorType.SensorType = 3;
				SensorData.MONITOR_DATA.DeviceName = "S 421";

			}
			// S401
			else if (conn.mIdentification == 0x1200 || conn.mIdentification == 0x1201
					|| conn.mIdentification == 0x1202 || conn.mIdentification == 0x1206
					|| conn.mIdentification == 0x1207) {

				SensorType.SensorType = 1;
				SensorData.MONITOR_DATA.DeviceName = "S 401";
			}
		}
	}

	/* 解析Home中的数据 */
	public static void parseSensorInfo(byte[] pageData) {
		/*itemNumber*/
		if (CommandTypes.SensorMsg == 32) {
			// Item number from bytes 3-6 little-endian, shown as a signed decimal int.
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				SensorData.SYS_INFO_DATA.ItemNumber = ""
						+ ((pageData[3] & 0xFF)
								| ((pageData[4] & 0xFF) << 8)
								| ((pageData[5] & 0xFF) << 16) | ((pageData[6] & 0xFF) << 24));

			}
		} 
		/*ProductionDate*/
		else if (CommandTypes.SensorMsg == 33) {
			// Date reply: bytes 3-10 are a little-endian double counting days from 1899-12-30. The
			// fraction is dropped, so 45000.75 adds 45000 days. Counts of zero or less, and NaN,
			// which casts to 0, give "N/A".
			int packetdatasize = 13;
			if (pageData.length == packetdatasize) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

				int i;
				long data, temp;
				temp = 0;
				// data is a long so shifts of up to 56 bits stay in range; with an int the shift
				// distance would wrap modulo 32 and place the high bytes wrongly.
				for (i = 0; i < 8; i++) {
					data = pageData[i + 3] & 0xFF;
					temp |= (data << (8 * i));
				}
				double days = Double.longBitsToDouble(temp);

				try {
					// Parsing and the calendar use the default time zone. A parse failure is
					// swallowed by the catch and leaves the previous date text.
					Date date1 = format.parse("1899-12-30");
					temp = (long) days;
					if (temp <= 0) {
						SensorData.SYS_INFO_DATA.ProductionDate = "N/A";
					} else {
						Calendar cal = Calendar.getInstance();
						cal.setTime(date1);
						// The int cast keeps counts up to Integer.MAX_VALUE, and Calendar.add
						// carries over into months and years as needed.
						cal.add(Calendar.DATE, (int) temp);
						SensorData.SYS_INFO_DATA.ProductionDate = format
								.format(cal.getTime());
					}
				} catch (Exception ex) {
					;
				}

			}
		} 
		/*CalibrationDate*/
		else if (CommandTypes.SensorMsg == 34) {
			// Same decoding as the production date, stored as CalibrationDate.
			int packetdatasize = 13;
			if (pageData.length == packetdatasize) {

				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				int i;
				long data, temp;
				temp = 0;
				for (i = 0; i < 8; i++) {
					data = pageData[i + 3] & 0xFF;
					temp |= (data << (8 * i));
				}

				double days = Double.longBitsToDouble(temp);

				try {
					Date date1 = format.parse("1899-12-30");
					temp = (long) days;
					if (temp <= 0) {
						SensorData.SYS_INFO_DATA.CalibrationDate = "N/A";
					} else {
						Calendar cal = Calendar.getInstance();
						cal.setTime(date1);
						cal.add(Calendar.DATE, (int) temp);
						SensorData.SYS_INFO_DATA.CalibrationDate = format
								.format(cal.getTime());
					}
				} catch (Exception ex) {
					;
				}

			}
		} 
		/*OptionsInstalled*/
		else if (CommandTypes.SensorMsg == 35) {
			// Same board-id mapping as the output-settings reply, except that Index is changed
			// only for 0x8006 and 0x8008.
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				int i, data;

				SensorData.FlowSetting_Params.OPT_BOARD_PID = 0;
				for (i = 0; i < 2; i++) {
					data = pageData[i + 3] & 0xFF;
					SensorData.FlowSetting_Params.OPT_BOARD_PID |= (data << (8 * i));
				}

				if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 0x8000) {
					SensorData.SYS_INFO_DATA.OptionsInstalled = "A1410";
					SensorData.SYS_INFO_DATA.OptionName = "4..20 mA+ pulse";
				} else if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 0x8001) {
					SensorData.SYS_INFO_DATA.OptionsInstalled = "A1411";
					SensorData.SYS_INFO_DATA.OptionName = "MODBUS";
				} else if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 0x8002) {
					SensorData.SYS_INFO_DATA.OptionsInstalled = "A1412";
					SensorData.SYS_INFO_DATA.OptionName = "MBUS";
				} else if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 0x8006) {
					SensorData.SYS_INFO_DATA.OptionsInstalled = "A1412";
					SensorData.SYS_INFO_DATA.OptionName = "Analog S400";
					SensorData.OutputSettings_Data.Index = 3;
				} else if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 0x8008) {
					SensorData.SYS_INFO_DATA.OptionsInstalled = "A1412";
					SensorData.SYS_INFO_DATA.OptionName = "MBUS+Analog";
					SensorData.OutputSettings_Data.Index = 3;
				}
			}

		} 
		/*GetRange*/
		else if (CommandTypes.SensorMsg == 36) {
			// Accepts a range float from 9- or 13-byte replies. The resulting MaxVelocity text
			// depends on SensorType, so the identity replies must be handled first.
			int packetdatasize = 9;
			if (pageData.length == packetdatasize || pageData.length == 13) {
				int i, temp, data;
				float fValue;
				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 3] & 0xFF;
					temp = temp | (data << 8 * i);
				}

				fValue = Float.intBitsToFloat(temp);
				SensorData.SYS_INFO_DATA.Range = fValue;

				if (SensorType.SensorType == 3) {
					// For type 3, ranges strictly between 45 and 135, or above 135, choose a
					// value; exactly 135, or 45 and below, leave MaxVelocity unchanged.
					if (SensorData.SYS_INFO_DATA.Range > 45
							&& SensorData.SYS_INFO_DATA.Range < 135) {
						SensorData.Flow_Settings_Data.MaxVelocity = "30.900000000000002";
					} else if (SensorData.SYS_INFO_DATA.Range > 135) {
						SensorData.Flow_Settings_Data.MaxVelocity = "92.7";
					}
				} else if (SensorType.SensorType == 2) {
					SensorData.Flow_Settings_Data.MaxVelocity = "200";
				} else {
					// Other types take the first bound not exceeded: 50 gives "92.7", 200 gives
					// "224", and anything above 224 leaves the old text.
					if (SensorData.SYS_INFO_DATA.Range <= 30.9f) {
						SensorData.Flow_Settings_Data.MaxVelocity = "30.900000000000002";
					} else if (SensorData.SYS_INFO_DATA.Range <= 92.7) {
						SensorData.Flow_Settings_Data.MaxVelocity = "92.7";
					} else if (SensorData.SYS_INFO_DATA.Range <= 185) {
						SensorData.Flow_Settings_Data.MaxVelocity = "185";
					} else if (SensorData.SYS_INFO_DATA.Range <= 224) {
						SensorData.Flow_Settings_Data.MaxVelocity = "224";
					}

				}
			}
		} 
		/*GetHardWare*/
		else if (CommandTypes.SensorMsg == 37) {
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				SensorData.SYS_INFO_DATA.HW = pageData[3] & 0xFF;
			}
		}
	}

	/* 解析REFERENCE CONDITIONS PAGE 中的数据 */
	public static void parseReferenceConditions(byte[] pageData) {
		//标准压力
		if (CommandTypes.SensorMsg == CommandTypes.SET_REFERENCECONDICTIONS_R_GetRefPressure) {
			// Stores the reference pressure that the parameter reply below uses to classify the
			// reference conditions.
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				int i, temp, data;

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 3] & 0xFF;
					temp = temp | (data << 8 * i);
				}
				SensorData.FlowSetting_Params.POp = Float.intBitsToFloat(temp);
			}
		} 
		//标准温度
		else if (CommandTypes.SensorMsg == CommandTypes.SET_REFERENCECONDICTIONS_R_GetRefTemperature) {
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				int i, temp, data;
				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 3] & 0xFF;
					temp = temp | (data << 8 * i);
				}
				// Same six-decimal truncation toward zero as message 54 in parseFlowSettingsData.
				SensorData.FlowSetting_Params.TOp = new BigDecimal(
						Float.intBitsToFloat(temp))
						.setScale(6, BigDecimal.ROUND_DOWN).floatValue();
			}

		} 
		//参考气体
		else if (CommandTypes.SensorMsg == CommandTypes.SET_REFERENCECONDICTIONS_R_GetParameter) {
			// The gas index at byte 3 is read unsigned, so the >= 0 test always passes; ROp comes
			// from bytes 4-7. The classification uses TOp and POp from the two replies above.
			int packetdatasize = 10;
			if (pageData.length == packetdatasize) {

				int i, temp, data;

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 4] & 0xFF;
					temp = temp | (data << 8 * i);
				}

				int GasTypeIndex = pageData[3] & 0xFF;

				if (GasTypeIndex >= 0) {
					SensorData.Flow_Settings_Data.GasTypeIndex = GasTypeIndex;
					SensorData.FlowSetting_Params.ROp = Float
							.intBitsToFloat(temp);

					DecimalFormat df = new DecimalFormat();
					df.applyPattern("0.00");
					DecimalFormatSymbols symbols = new DecimalFormatSymbols();
					symbols.setDecimalSeparator('.');
					df.setDecimalFormatSymbols(symbols);

					// The index numbering here is the reverse of message 55 in
					// parseFlowSettingsData: near 0 degrees with 1013.25 (within 0.3) gives 2, and
					// 20 with 1000 gives 1. Texts use two decimals, so 1013.25 shows as "1013.25".
					if (Math.abs(SensorData.FlowSetting_Params.TOp) < 0.02
							&& Math.abs(SensorData.FlowSetting_Params.POp - 1013.25) < 0.3) {
						SensorData.ReferenceCondictions_Data.Index = 2;
						SensorData.ReferenceCondictions_Data.Hpa = df
								.format(SensorData.FlowSetting_Params.POp);
						SensorData.ReferenceCondictions_Data.C = df
								.format(SensorData.FlowSetting_Params.TOp + 0.00001);

					} else if (Math.abs(SensorData.FlowSetting_Params.TOp - 20) < 0.02
							&& Math.abs(SensorData.FlowSetting_Params.POp - 1000) < 0.01) {
						SensorData.ReferenceCondictions_Data.Index = 1;
						SensorData.ReferenceCondictions_Data.Hpa = df
								.format(SensorData.FlowSetting_Params.POp);
						// Outside the first case the temperature is shown unsigned through abs, so
						// -5 shows as "5.00".
						SensorData.ReferenceCondictions_Data.C = df
								.format(Math.abs(SensorData.FlowSetting_Params.TOp));
					} else {
						SensorData.ReferenceCondictions_Data.Index = 3;
						SensorData.ReferenceCondictions_Data.Hpa = df
								.format(SensorData.FlowSetting_Params.POp);
						SensorData.ReferenceCondictions_Data.C = df
								.format(Math.abs(SensorData.FlowSetting_Params.TOp));
					}

				}

			}

		}

	}

	/* 解析Factory settings PAGE 中的数据 */
	public static void parseFactorySettings(byte[] pageData) {

		/*Diameter*/
		if (CommandTypes.SensorMsg == CommandTypes.SET_FACTORYSETTINGS_R_GetDiameter) {
			// Same decoding as the flow-settings diameter: absolute value, derived area and
			// one-decimal text.
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				int i, temp, data;

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 3] & 0xFF;
					temp = temp | (data << 8 * i);
				}
				float diameter = Float.intBitsToFloat(temp);

				SensorData.FlowSetting_Params.Diameter = (float) Math
						.sqrt(diameter * diameter);
				SensorData.FlowSetting_Params.AOp = SensorData.FlowSetting_Params.Diameter
						* SensorData.FlowSetting_Params.Diameter * Math.PI / 4;

				DecimalFormat df = new DecimalFormat();
				DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				symbols.setDecimalSeparator('.');
				df.setDecimalFormatSymbols(symbols);
				df.applyPattern("0.0");

				SensorData.Flow_Settings_Data.ChannelDiameter = df
						.format(SensorData.FlowSetting_Params.Diameter);

			}

		} 
		/*FilterGrade*/
		else if (CommandTypes.SensorMsg == CommandTypes.SET_FACTORYSETTINGS_R_GetFilterGrade) { 
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				int data;

				// The grade is byte 3 with the top bit dropped, so 0x85 becomes 5.
				data = pageData[3] & 0x7F;
				SensorData.Factory_Settings_Data.FilterGrade = data + "";
				// The profile factor is computed from the Diameter stored earlier, so the diameter
				// reply should be handled before this one. The result goes, with three decimals,
				// into the ZeroPressure field.
				SensorData.FlowSetting_Params.ProfileFactor = BLECommand
						.VA300GetPLF(SensorData.FlowSetting_Params.Diameter);

				DecimalFormat df = new DecimalFormat();
				DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				symbols.setDecimalSeparator('.');
				df.setDecimalFormatSymbols(symbols);
				df.applyPattern("0.000");

				SensorData.Factory_Settings_Data.ZeroPressure = df
						.format(SensorData.FlowSetting_Params.ProfileFactor);
			}

		} 
		/*OverPressure*/
		else if (CommandTypes.SensorMsg == CommandTypes.SET_FACTORYSETTINGS_R_GetOverPressure) { 
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				int i, temp, data;

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 3] & 0xFF;
					temp = temp | (data << 8 * i);
				}
				// Shown with three decimals, so 2.5 gives "2.500".
				float overPressure = Float.intBitsToFloat(temp);

				DecimalFormat df = new DecimalFormat();
				DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				symbols.setDecimalSeparator('.');
				df.setDecimalFormatSymbols(symbols);
				df.applyPattern("0.000");

				SensorData.Factory_Settings_Data.OverPressure = df.format(overPressure);
			}
		} 
		/*UserSlope*/
		else if (CommandTypes.SensorMsg == CommandTypes.SET_FACTORYSETTINGS_R_GetUserSlope) {
			int packetdatasize = 9;
			if (pageData.length == packetdatasize) {
				int i, temp, data;

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 3] & 0xFF;
					temp = temp | (data << 8 * i);
				}
				float userslop = Float.intBitsToFloat(temp);

				DecimalFormat df = new DecimalFormat();
				DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				symbols.setDecimalSeparator('.');
				df.setDecimalFormatSymbols(symbols);
				df.applyPattern("0.000");

				SensorData.Factory_Settings_Data.UserSlope = df.format(userslop);

			}
		} 

	}

	/**
	 * Acts only when SensorMsg matches. A reply of 3 bytes or fewer, or one whose byte 3 is not 1,
	 * turns the temperature display off.
	 */
	public static void parseTemp(byte[] pageData) {
		//温度使能
		if (CommandTypes.SensorMsg == CommandTypes.ACT_GSET_MEDIA_TEMP_OUTPUT_EN) {
			if (pageData.length > 3 && pageData[3] == 1) {
				SensorData.MONITOR_DATA.ShowTempMonitor = true;
			} else {
				SensorData.MONITOR_DATA.ShowTempMonitor = false;
			}
		}
	}

	/**
	 * Same rule as parseTemp for the pressure display flag: only byte 3 equal to 1 turns it on.
	 */
	public static void parsePressure(byte[] pageData) {
		//压力使能
		if (CommandTypes.SensorMsg == CommandTypes.GET_PRESSURE_MEASUREMENT_EN) {
			if (pageData.length > 3 && pageData[3] == 1) {
				SensorData.MONITOR_DATA.Show418PressureMonitor = true;
			} else {
				SensorData.MONITOR_DATA.Show418PressureMonitor = false;
			}
		}
	}

	/**
	 * Unlike the other parsers, this ignores SensorMsg and recognizes its reply by bytes 5 and 6
	 * being 0x3E and 0x05. The float sits in bytes 7-10, hence the length test of more than 10.
	 */
	public static void parseGetOffsetPressureS430(byte[] pageData) {
		//获取校准用压力补偿
		if (pageData.length > 10 && pageData[5] == 0x3e && pageData[6] == 0x05) {
			int i, temp, data;

			temp = 0;
			for (i = 0; i < 4; i++) {
				data = pageData[i + 7] & 0xFF;
				temp = temp | (data << 8 * i);
			}
			SensorData.Calibration.PressureOffset = Float.intBitsToFloat(temp);
		}
	}

	/**
	 * Logger replies: 1025 gives a signed status at byte 3; 1026 gives start and end as raw ints
	 * at 3-6 and 7-10; 1027 and 1028 give sample count and rate at 3-6. Each length test covers
	 * the last byte read.
	 */
	public static void parseLogger(byte[] pageData) {
		//记录
		if (CommandTypes.SensorMsg == 1025) {
			if (pageData.length > 3) {
				SensorData.Logger.Status = pageData[3];
			}
		} else if (CommandTypes.SensorMsg == 1026 && pageData.length > 10) {
			int i, temp, data;

			temp = 0;
			for (i = 0; i < 4; i++) {
				data = pageData[i + 3] & 0xFF;
				temp = temp | (data << 8 * i);
			}
			SensorData.Logger.StartDate = temp;

			temp = 0;
			for (i = 0; i < 4; i++) {
				data = pageData[i + 7] & 0xFF;
				temp = temp | (data << 8 * i);
			}
			SensorData.Logger.EndDate = temp;
		} else if (CommandTypes.SensorMsg == 1027 && pageData.length > 6) {
			int i, temp, data;

			temp = 0;
			for (i = 0; i < 4; i++) {
				data = pageData[i + 3] & 0xFF;
				temp = temp | (data << 8 * i);
			}
			SensorData.Logger.NumberOfSample = temp;
		} else if (CommandTypes.SensorMsg == 1028 && pageData.length > 6) {
			int i, temp, data;

			temp = 0;
			for (i = 0; i < 4; i++) {
				data = pageData[i + 3] & 0xFF;
				temp = temp | (data << 8 * i);
			}
			SensorData.Logger.SampleRate = temp;
		}
	}

	/**
	 * User calibration replies. 1043 must precede 1044 and 1045 because both loop NumOfPoints
	 * times, and 1041 must precede 1045 because ActFlow divides by Coefficient.
	 */
	public static void parseUserCali(byte[] pageData) {
		//用户校准状态
		if (CommandTypes.SensorMsg == 1040) {
			if (pageData.length > 3) {
				SensorData.UserCali.Status = pageData[3];
			}
		} else if (CommandTypes.SensorMsg == 1042 && pageData.length > 6) {
			int i, temp, data;

			temp = 0;
			for (i = 0; i < 4; i++) {
				data = pageData[i + 3] & 0xFF;
				temp = temp | (data << 8 * i);
			}
			// Gives the factory velocity to the first point still marked NEWPOINT, marks it
			// NEWPOINTFAC and stops, so each reply changes at most one point. The velocity is
			// written only if that point's ActFlow exceeds 0.001.
			float facVel = Float.intBitsToFloat(temp);
			for (int n = 0; n < SensorData.UserCali.Points.size(); n++) {
				SensorData.Point point = SensorData.UserCali.Points.get(n);
				if (point.getPointType() == SensorData.Point.NEWPOINT) {
					point.setPointType(SensorData.Point.NEWPOINTFAC);
					if (point.getActFlow() > 0.001) {
						point.setFacVel(facVel);
					}
					break;
				}
			}
		} else if (CommandTypes.SensorMsg == 1041 && pageData.length > 6) {
			int i, temp, data;

			temp = 0;
			for (i = 0; i < 4; i++) {
				data = pageData[i + 3] & 0xFF;
				temp = temp | (data << 8 * i);
			}
			SensorData.UserCali.Coefficient = Float.intBitsToFloat(temp);
		} 
		//点数目
		else if (CommandTypes.SensorMsg == 1043) {
			if (pageData.length > 3) {
				// Read signed, so a count above 127 is negative and the point loops then run zero
				// times.
				SensorData.UserCali.NumOfPoints = pageData[3];
			}
		} 
		//参考点
		else if (CommandTypes.SensorMsg == 1044) {
			// dataLen counts the payload bytes left, and each point uses 4. A 15-byte reply with
			// NumOfPoints 5 leaves 12 bytes, so three points are read and the fourth pass drops
			// below zero and stops.
			int dataLen = pageData.length - 3;

			// The point list and the A0 and A1 lists are emptied even when the reply holds no
			// points.
			SensorData.UserCali.Points.clear();
			SensorData.UserCali.A0.clear();
			SensorData.UserCali.A1.clear();

			for (int n = 0; n < SensorData.UserCali.NumOfPoints; n++) {
				dataLen = dataLen - 4;
				if (dataLen < 0) {
					break;
				}
				int i, temp, data;

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 3 + n * 4] & 0xFF;
					temp = temp | (data << 8 * i);
				}

				SensorData.Point point = new SensorData.Point();
				point.setPointType(SensorData.Point.OLDPOINT);
				point.setRefVel(Float.intBitsToFloat(temp));

				SensorData.UserCali.Points.add(point);
			}
		} 
		//各点的工厂流速
		else if (CommandTypes.SensorMsg == 1045) {
			int dataLen = pageData.length - 3;

			for (int n = 0; n < SensorData.UserCali.NumOfPoints; n++) {
				dataLen = dataLen - 4;
				if (dataLen < 0) {
					break;
				}
				int i, temp, data;

				temp = 0;
				for (i = 0; i < 4; i++) {
					data = pageData[i + 3 + n * 4] & 0xFF;
					temp = temp | (data << 8 * i);
				}
				// Stops when the reply holds more points than the list built by message 1044.
				if (n >= SensorData.UserCali.Points.size()) {
					break;
				}
				SensorData.Point point = SensorData.UserCali.Points.get(n);
				point.setFacVel(Float.intBitsToFloat(temp));
				// Float division, so a zero Coefficient gives Infinity or NaN rather than an
				// exception; FacVel 2.0 with Coefficient 0.5 gives 4.0.
				point.setActFlow(point.getFacVel()
						/ SensorData.UserCali.Coefficient);
			}
		}
	}
}
