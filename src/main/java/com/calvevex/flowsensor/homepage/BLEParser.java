/*
 * Turns raw reply frames from the flow sensor into values held in the static SensorData and
 * SensorType holders, where the rest of the app reads them after a reply arrives. Each public
 * parse method covers one group of replies and branches on CommandTypes.SensorMsg. Integers and
 * IEEE-754 floats are rebuilt from their bytes, and most results are also formatted as strings
 * with a '.' decimal separator whatever the locale. Several branches read values that earlier
 * replies stored, so reply order matters: gas-type frames use the stored reference temperature and
 * pressure, filter-grade frames use the stored diameter, velocity frames use the stored flow-rate
 * unit, range frames use the sensor type, and the 7-byte MBus and Modbus frames complete fields
 * begun by the 20-byte frame before them. Device identification in parseDeviceInfo runs in two
 * steps, tracked by the mCheckDevice field of the MainActivity passed in.
 */
package com.calvevex.flowsensor.homepage;

import android.util.Log;

import com.calvevex.flowsensor.comunication.BLECommand;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Stateless decoders for sensor reply frames. Each parse method takes the message id from
 * CommandTypes.SensorMsg, not from the frame, so that field must already hold the id of the frame
 * passed in. Decoded values go into the static SensorData holders. A frame whose length does not
 * match the expected size is ignored and leaves earlier values in place. Fields start at index 3,
 * and multi-byte values arrive least significant byte first.
 */
public class BLEParser {
    /**
     * Lookup table of hex digits where index 0 to 15 gives the uppercase digit, so each byte needs
     * one lookup for its high nibble and one for its low nibble.
     */
    private static final char[] mChars = "0123456789ABCDEF".toCharArray();

    /**
     * Writes one error-level log line under the tag xtrace, made of tip, the current message id in
     * brackets and every byte of data as two uppercase hex digits followed by a space. Example:
     * tip "rx", SensorMsg 0x31 and bytes {0x0A, 0xFF} give "rx[0x0031]0A FF ". It changes no
     * state.
     */
    public static void traceData(byte[] data, String tip) {
        // Integer.toHexString gives lowercase digits without leading zeros, and the branches below
        // pad the result to four digits, so 0x31 becomes "0031". Ids with more than four hex
        // digits stay unpadded, and a negative id prints all eight digits of its two's complement
        // form.
        String msg = Integer.toHexString(CommandTypes.SensorMsg);
        if (msg.length() == 1) {
            msg = "000" + msg;
        } else if (msg.length() == 2) {
            msg = "00" + msg;
        } else if (msg.length() == 3) {
            msg = "0" + msg;
        }

        msg = "0x" + msg;

        // A null or empty frame logs only "null", without tip or id, and returns.
        if (data == null || data.length <= 0) {
            Log.e("xtrace", "null");
            return;
        }

        StringBuilder sb = new StringBuilder(tip);
        sb.append("["+msg+"]");

        for (int n = 0; n < data.length; n++) {
            // Masking with 0xFF before the shift stops sign extension. Byte 0xFF is -1, and -1 >>
            // 4 is still -1, which is not a valid index. (0xFF & 0xFF) >> 4 gives 15, the digit F.
            sb.append(mChars[(data[n] & 0xFF) >> 4]);
            sb.append(mChars[data[n] & 0x0F]);
            sb.append(' ');
        }

        Log.e("xtrace", sb.toString());
    }


//以下是解析生产信息==============================================================
    public static void parseFlowSettingsData(byte[] data) {
        // Decodes flow-setting replies. Each branch writes numeric values to FlowSetting_Params
        // and display strings or indexes to Flow_Settings_Data, and some branches write both from
        // one frame.
        if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_R_GetDiameter) {
            //0x31

            //Diameter
            if (data.length == 9) {
                // Builds the 32-bit pattern little-endian, with byte 3 in bits 0 to 7 and byte 6
                // in bits 24 to 31. The 0xFF mask keeps a negative byte from setting the higher
                // bits. Example: bytes 00 00 80 3F give 0x3F800000, which Float.intBitsToFloat
                // reads as 1.0.
                int value = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    value |= (data[i+3]&0xFF) << (i*8);
                }

                float diameter = Float.intBitsToFloat(value);

                // The square root of the square is the absolute value, so a received -50 is stored
                // as 50. The float product is widened to double for sqrt and then cast back.
                float fDia = (float) Math.sqrt(diameter*diameter);
                SensorData.FlowSetting_Params.Diameter = fDia;
                // The area is computed from the diameter as d * d * pi / 4 and kept as a double. A
                // diameter of 50 gives about 1963.5.
                SensorData.FlowSetting_Params.AOp = SensorData.FlowSetting_Params.Diameter
                        * SensorData.FlowSetting_Params.Diameter * Math.PI / 4;


                // applyPattern replaces the locale's default pattern, so no grouping separator is
                // printed. The symbols force '.' as the decimal separator even in locales that use
                // a comma. With pattern "0.0", a diameter of 53.14 shows as "53.1".
                DecimalFormat df = new DecimalFormat();
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(symbols);
                df.applyPattern("0.0");
                SensorData.Flow_Settings_Data.ChannelDiameter =
                        df.format(SensorData.FlowSetting_Params.Diameter);
            }


        } else if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_R_CalGasName) {
            //0x33
            //CAL GAS
            if (data.length == 15) {
                // Reads the gas name as ten single-byte characters at indexes 3 to 12; the last
                // two bytes of the 15-byte frame are not part of it. Each signed byte is cast
                // straight to char, so bytes 0x80 and above become characters U+FF80 to U+FFFF
                // rather than Latin-1.
                StringBuilder sb = new StringBuilder();
                for (int n = 3; n < 13; n++) {
                    sb.append((char) data[n]);
                }

                // trim drops leading and trailing characters up to U+0020, which removes space or
                // NUL padding around a name shorter than ten characters.
                SensorData.Flow_Settings_Data.CalGas = sb.toString().trim();
            }

        } else if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_R_GetRefPressure) {
            //0x34
            //OP Pressure
            if (data.length == 9) {
                int value = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    value |= (data[i+3]&0xFF) << (i*8);
                }

                // The pressure is stored as received, without the truncation applied to the
                // temperature. The gas-type branch below compares it with its preset values.
                SensorData.FlowSetting_Params.POp = Float.intBitsToFloat(value);
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_R_GetRefTemperature) {
            //0x35
            //OP Temperature
            if (data.length == 9) {
                int value = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    value |= (data[i+3]&0xFF) << (i*8);
                }

                // The float becomes an exact BigDecimal, is cut toward zero to six decimals and
                // turns back into a float, so residues below one millionth vanish. For example,
                // -0.0000004 becomes 0.0 and then passes the near-zero test in the gas-type
                // branch. A NaN or infinite float makes the BigDecimal constructor throw
                // NumberFormatException.
                SensorData.FlowSetting_Params.TOp = new BigDecimal(Float.intBitsToFloat(value))
                        .setScale(6, BigDecimal.ROUND_DOWN)
                        .floatValue();
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_R_GetGasType) {
            //0x36
            //Gas Type
            if (data.length == 10) {
                // In this 10-byte reply the gas-type index comes first at byte 3, so the float
                // starts one byte later, at indexes 4 to 7.
                int value = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    value |= (data[i+4]&0xFF) << (i*8);
                }
                // This value is stored before the index check, so it updates even when the index
                // below is rejected.
                SensorData.Flow_Settings_Data.OtherGasConstant = Float.intBitsToFloat(value);
                // data[3] is a signed byte. 0xFF reads as -1 and is mapped to 255. Any other byte
                // from 0x80 to 0xFE stays negative and fails the check, which leaves the gas
                // index, ROp and the reference-condition fields unchanged.
                int typeindex = data[3];
                if(typeindex == -1) typeindex=255;
                if (typeindex >= 0) {
                    SensorData.Flow_Settings_Data.GasTypeIndex = typeindex;
                    SensorData.FlowSetting_Params.ROp = Float.intBitsToFloat(value);

                    DecimalFormat df = new DecimalFormat();
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                    symbols.setDecimalSeparator('.');
                    df.setDecimalFormatSymbols(symbols);
                    // Pattern "0" prints whole numbers only and rounds half to even: 1013.25 shows
                    // as "1013" and 19.99 as "20".
                    df.applyPattern("0");

                    // Picks the reference-condition preset from the stored TOp and POp, which
                    // earlier temperature and pressure replies must have set. Index 1 needs a
                    // temperature within 0.02 of 0 and a pressure within 0.03 of 1013.25 or 1013.
                    // Index 2 needs a temperature within 0.02 of 20 and a pressure within 0.01 of
                    // 1000. Anything else gives index 3. Example: TOp 0.0 and POp 1013.25 give
                    // index 1, "1013" and "0".
                    if (Math.abs(SensorData.FlowSetting_Params.TOp) < 0.02
                            && (Math.abs(SensorData.FlowSetting_Params.POp - 1013.25) < 0.03
                            || Math.abs(SensorData.FlowSetting_Params.POp - 1013) < 0.03)) {
                        SensorData.ReferenceCondictions_Data.Index = 1;
                        SensorData.ReferenceCondictions_Data.Hpa =
                                df.format(SensorData.FlowSetting_Params.POp);
                        // Adding 0.00001 lifts a negative zero, or a tiny negative above -0.00001,
                        // to a positive value, so pattern "0" prints "0" instead of "-0".
                        SensorData.ReferenceCondictions_Data.C =
                                df.format(SensorData.FlowSetting_Params.TOp + 0.00001);
                    } else if (Math.abs(SensorData.FlowSetting_Params.TOp - 20.0) < 0.02
                            && Math.abs(SensorData.FlowSetting_Params.POp - 1000) < 0.01) {
                        SensorData.ReferenceCondictions_Data.Index = 2;
                        SensorData.ReferenceCondictions_Data.Hpa =
                                df.format(SensorData.FlowSetting_Params.POp);
                        SensorData.ReferenceCondictions_Data.C =
                                df.format(SensorData.FlowSetting_Params.TOp);
                    } else {
                        SensorData.ReferenceCondictions_Data.Index = 3;
                        SensorData.ReferenceCondictions_Data.Hpa =
                                df.format(SensorData.FlowSetting_Params.POp);
                        SensorData.ReferenceCondictions_Data.C =
                                df.format(SensorData.FlowSetting_Params.TOp);
                    }
                }

            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_R_GetCaliRefTempPressure) {
            //0x37
            //Standard Conditions
            if (data.length == 13) {
                // The first float, at bytes 3 to 6, is stored with 273.15 added, so a received
                // 20.0 is kept as 293.15.
                int value = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    value |= (data[i+3]&0xFF) << (i*8);
                }
                SensorData.FlowSetting_Params.TCSNorm = 273.15 + Float.intBitsToFloat(value);

                value = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    // The second float sits at bytes 7 to 10, directly after the first, and is
                    // stored unchanged.
                    value |= (data[i+7]&0xFF) << (i*8);
                }
                SensorData.FlowSetting_Params.PCSNorm = Float.intBitsToFloat(value);
                // The constant for this preset is fixed at 287.00 and is not read from the frame.
                SensorData.FlowSetting_Params.RCSNorm = 287.00d;
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_R_GetFlowUnits) {
            //0x38
            // flow unit
            if (data.length == 9) {
                // data[3] & 0xff gives 0 to 255, but the cast back to byte restores the sign.
                // Codes 0x80 to 0xFF therefore end up negative and fail the range check below, so
                // only codes that index into UnitTable change the displayed unit.
                SensorData.FlowSetting_Params.FlowUnit = (byte) (data[3] & 0xff);
                if (SensorData.FlowSetting_Params.FlowUnit >= 0
                        && SensorData.FlowSetting_Params.FlowUnit < SensorData.UnitTable.length) {
                    SensorData.MONITOR_DATA.FlowRateUnit = SensorData.UnitTable[SensorData.FlowSetting_Params.FlowUnit];
                }
            }


        } else if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_R_GetFlowType) {
            //0x3b
            //flow type

            if (data.length == 20) {

                // The flow type is kept as a raw signed byte. The four floats that follow start at
                // 4, 8, 12 and 16 and fill the 20-byte frame exactly.
                SensorData.Flow_Settings_Data.FlowType = data[3];


                int value = 0;
                for (int i = 0 ; i < 4 ; i ++) {      // %->float
                    value |= (data[i+4]&0xFF) << (i*8);
                }

                // The received fraction is stored multiplied by 100, so 0.45 becomes 45.0. The
                // next float is scaled the same way.
                SensorData.FlowSetting_Params.Humidity = Float.intBitsToFloat(value)*100;

                value = 0;
                for (int i = 0 ; i < 4 ; i ++) {      //%->float
                    value |= (data[i+8]&0xFF) << (i*8);
                }

                SensorData.FlowSetting_Params.FAD_Humidity = Float.intBitsToFloat(value)*100;

                value = 0;
                for (int i = 0 ; i < 4 ; i ++) {      //degC
                    value |= (data[i+12]&0xFF) << (i*8);
                }

                SensorData.FlowSetting_Params.FAD_Temperature = Float.intBitsToFloat(value);


                value = 0;
                for (int i = 0 ; i < 4 ; i ++) {      //hPa
                    value |= (data[i+16]&0xFF) << (i*8);
                }

                SensorData.FlowSetting_Params.FAD_Pressure = Float.intBitsToFloat(value);

            }

        } else if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_R_GetFIXED_INSERTION_SETTING) {
            //0x3c
            //FIXED_INSERTION_SETTING
            if (data.length == 9) {
                // Masked to an unsigned value from 0 to 255.
                SensorData.Flow_Settings_Data.FIXED_INSERTION_SETTING = data[3]&0xff;
            }


        } else if (CommandTypes.SensorMsg == CommandTypes.SET_FLOWSET_R_CaculateMinMaxFlow) {
            //0x3d
            //MinFlow MaxFlow
            if (data.length == 13) {
                // The minimum flow float is at bytes 3 to 6 and the maximum at bytes 7 to 10.
                int value = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    value |= (data[i+3]&0xFF) << (i*8);
                }
                float MinFlow = Float.intBitsToFloat(value);

                value = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    value |= (data[i+7]&0xFF) << (i*8);
                }
                float MaxFlow = Float.intBitsToFloat(value);


                DecimalFormat df = new DecimalFormat();
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(symbols);
                df.applyPattern("0.0");


                // A positive-infinity maximum clears both display strings, so nothing is shown
                // instead of a formatted infinity. A finite maximum shows both values with one
                // decimal.
                if(MaxFlow == Float.POSITIVE_INFINITY){
                    SensorData.Flow_Settings_Data.MaxFlow ="";
                    SensorData.Flow_Settings_Data.MinFlow ="";
                }
                else{
                    SensorData.Flow_Settings_Data.MaxFlow =
                            df.format(MaxFlow);
                    SensorData.Flow_Settings_Data.MinFlow =
                            df.format(MinFlow);
                }

            }
        }





    }

    //以下是解析output信息==============================================================
    public static void parseOutSettingsData(byte[] data) {
        // Decodes output-option replies: board type, MBus and Modbus driver settings, analog
        // scaling and pulse setting. Each of these lands in SensorData.
        if (CommandTypes.SensorMsg == CommandTypes.SET_OUTPUTSETTINGS_R_GET_OPTION_BOARD_INFO) {
            //0xf1
            // OPT BOARD PID
            if (data.length == 9) {
                // The product id is two bytes, least significant first, so bytes 00 80 give
                // 0x8000. The field is cleared first because the loop only ORs bits in.
                SensorData.FlowSetting_Params.OPT_BOARD_PID = 0x0000;
                for (int i = 0 ; i < 2 ; i ++) {
                    SensorData.FlowSetting_Params.OPT_BOARD_PID
                            |= (data[i + 3] & 0x00ff) << (i * 8);
                }

                // Known ids set the installed option code, its name and the output settings index:
                // 0x8000 gives index 1, 0x8001 gives 2, and 0x8002, 0x8006 and 0x8008 all give 3.
                // Any other id leaves all three fields as they were.
                if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 0x8000 ) {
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
                } else if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 0x8006 ) {
                    //A1412
                    SensorData.SYS_INFO_DATA.OptionsInstalled = "A1412";
                    SensorData.SYS_INFO_DATA.OptionName = "Analog S400";
                    SensorData.OutputSettings_Data.Index = 3;
                } else if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 0x8008) {
                    //mbus A1412
                    SensorData.SYS_INFO_DATA.OptionsInstalled = "A1412";
                    SensorData.SYS_INFO_DATA.OptionName = "MBUS+Analog";
                    SensorData.OutputSettings_Data.Index = 3;
                }
            }

        } else if (CommandTypes.SensorMsg == CommandTypes.SET_OUTPUTSETTINGS_R_GetMBusSetting) {
            //0xf2
            //0xf2  MBUS driver setting(A1412)

            if (data.length == 20) {
                // Layout of the 20-byte frame: address at byte 3, 4-byte id number at 4 to 7,
                // 2-byte factory code at 8 to 9, version at 10, 4-byte baud rate at 11 to 14,
                // 4-byte fabrication number at 15 to 18, and the low byte of the response delay at
                // 19. Each multi-byte field is cleared before its bytes are ORed in.
                SensorData.MBUS_DRIVER_SETTING.PrimaryAddress = data[3];

                SensorData.MBUS_DRIVER_SETTING.IdNumber = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    SensorData.MBUS_DRIVER_SETTING.IdNumber
                            |= (data[i + 4] & 0x00ff) << (i * 8);
                }


                SensorData.MBUS_DRIVER_SETTING.FactoryCode= 0;
                for (int i = 0 ; i < 2 ; i ++) {
                    SensorData.MBUS_DRIVER_SETTING.FactoryCode
                            |= (data[i + 8] & 0x00ff) << (i * 8);
                }

                SensorData.MBUS_DRIVER_SETTING.Version = data[10];

                SensorData.MBUS_DRIVER_SETTING.Baudrate= 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    SensorData.MBUS_DRIVER_SETTING.Baudrate
                            |= (data[i + 11] & 0x00ff) << (i * 8);
                }

                SensorData.MBUS_DRIVER_SETTING.Fabrication= 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    SensorData.MBUS_DRIVER_SETTING.Fabrication
                            |= (data[i + 15] & 0x00ff) << (i * 8);
                }

                SensorData.MBUS_DRIVER_SETTING.ResponseDelay= 0;
                // Only the low byte of the response delay fits in this frame. The high byte
                // arrives as byte 0 of the following 7-byte frame.
                SensorData.MBUS_DRIVER_SETTING.ResponseDelay=
                        (short)(data[19] & 0x00ff);
            }

            // In this continuation frame the fields start at index 0, not 3. It must follow the
            // 20-byte frame, because it ORs the high byte into the response delay left there: low
            // byte 0x2C followed by high byte 0x01 gives 0x012C, which is 300. The response and
            // receive timeouts are two bytes each, at 1 to 2 and 3 to 4.
            if (data.length == 7) {
                SensorData.MBUS_DRIVER_SETTING.ResponseDelay |=
                        (data[0] & 0x00ff) << 8;


                SensorData.MBUS_DRIVER_SETTING.ResponseTimeout= 0;
                for (int i = 0 ; i < 2 ; i ++) {
                    SensorData.MBUS_DRIVER_SETTING.ResponseTimeout
                            |= (data[i + 1] & 0x00ff) << (i * 8);
                }


                SensorData.MBUS_DRIVER_SETTING.ReceiveTimeout= 0;
                for (int i = 0 ; i < 2 ; i ++) {
                    SensorData.MBUS_DRIVER_SETTING.ReceiveTimeout
                            |= (data[i + 3] & 0x00ff) << (i * 8);
                }

            }

        } else if (CommandTypes.SensorMsg == CommandTypes.SET_OUTPUTSETTINGS_R_GetModBusSetting) {
            //0xf3
            //F3  MODBUS driver setting
            if (data.length == 20) {

                // Layout of the 20-byte frame: slave address at 3 to 4, 4-byte baud rate at 5 to
                // 8, baud rate index at 9 to 10, parity and framing at 11 to 12, response timeout
                // at 13 to 14, response delay at 15 to 16, and the low three bytes of the
                // interframe spacing at 17 to 19.
                SensorData.MODBUS_DRIVER_SETTING.MB_SlaveAddress = 0;
                for (int i = 0 ; i < 2 ; i ++) {
                    SensorData.MODBUS_DRIVER_SETTING.MB_SlaveAddress
                            |= (data[i + 3] & 0x00ff) << (i * 8);
                }

                SensorData.MODBUS_DRIVER_SETTING.MB_BaudrateDword = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    SensorData.MODBUS_DRIVER_SETTING.MB_BaudrateDword
                            |= (data[i + 5] & 0x00ff) << (i * 8);
                }

                SensorData.MODBUS_DRIVER_SETTING.MB_BaudrateIndex = 0;
                for (int i = 0 ; i < 2 ; i ++) {
                    SensorData.MODBUS_DRIVER_SETTING.MB_BaudrateIndex
                            |= (data[i + 9] & 0x00ff) << (i * 8);
                }

                SensorData.MODBUS_DRIVER_SETTING.MB_ParityFraming = 0;
                for (int i = 0 ; i < 2 ; i ++) {
                    SensorData.MODBUS_DRIVER_SETTING.MB_ParityFraming
                            |= (data[i + 11] & 0x00ff) << (i * 8);
                }


                SensorData.MODBUS_DRIVER_SETTING.MB_ResponseTimeOut = 0;
                for (int i = 0 ; i < 2 ; i ++) {
                    SensorData.MODBUS_DRIVER_SETTING.MB_ResponseTimeOut
                            |= (data[i + 13] & 0x00ff) << (i * 8);
                }

                SensorData.MODBUS_DRIVER_SETTING.MB_ResponseDelay = 0;
                for (int i = 0 ; i < 2 ; i ++) {
                    SensorData.MODBUS_DRIVER_SETTING.MB_ResponseDelay
                            |= (data[i + 15] & 0x00ff) << (i * 8);
                }


                // Only three of the four bytes fit in this frame, and the high byte is ORed in
                // from the next 7-byte frame. Example: bytes F4 01 00 give 500 here, which stays
                // 500 when the high byte is 0.
                SensorData.MODBUS_DRIVER_SETTING.MB_InterframeSpacingUs = 0;
                for (int i = 0 ; i < 3 ; i ++) {
                    SensorData.MODBUS_DRIVER_SETTING.MB_InterframeSpacingUs
                            |= (data[i + 17] & 0x00ff) << (i * 8);
                }

            } else  if (data.length == 7) {


                // In this continuation frame the fields start at index 1; byte 0 is the high byte
                // of the interframe spacing.
                SensorData.MODBUS_DRIVER_SETTING.MB_InterframeSpacingUs
                        |= (data[0] & 0x00ff) << 24;
                SensorData.MODBUS_DRIVER_SETTING.MB_InterframeSpacingChar = 0;
                for (int i = 0 ; i < 2 ; i ++) {
                    SensorData.MODBUS_DRIVER_SETTING.MB_InterframeSpacingChar
                            |= (data[i + 1] & 0x00ff) << (i * 8);
                }

                // The transmission mode is at bytes 3 to 4. The display fields below are filled
                // only in this continuation frame, from the slave address, baud rate index and
                // parity values kept from the last 20-byte frame, so they do not change until both
                // frames have arrived.
                SensorData.MODBUS_DRIVER_SETTING.MB_TransmissionMode = 0;
                for (int i = 0 ; i < 2 ; i ++) {
                    SensorData.MODBUS_DRIVER_SETTING.MB_TransmissionMode
                            |= (data[i + 3] & 0x00ff) << (i * 8);
                }


                //BaudrateIndex :計算Modbus Speed 數值(Index)
                SensorData.OutputSettings_Data.DeviceAddress =
                        (""+SensorData.MODBUS_DRIVER_SETTING.MB_SlaveAddress);
                SensorData.OutputSettings_Data.Baudrate=
                        SensorData.MODBUS_DRIVER_SETTING.MB_BaudrateIndex;
                SensorData.OutputSettings_Data.ParityAndBit =
                        (""+SensorData.MODBUS_DRIVER_SETTING.MB_ParityFraming);
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_OUTPUTSETTINGS_R_VAGetScalling) {
            //0xf4  get scale
            if (data.length > 11) {
                // Any frame longer than 11 bytes is accepted, because the last field read ends at
                // index 11; extra trailing bytes are ignored. The channel index is the signed byte
                // 3, followed by the low and high scale floats at 4 to 7 and 8 to 11.
                int value = 0;

                SensorData.FlowSetting_Params.CH_INDEX = data[3];

                for (int i = 0 ; i < 4 ; i ++) {
                    value |= (data[i + 4] & 0x00ff) << (i * 8);
                }
                SensorData.FlowSetting_Params.ScaleLow = Float.intBitsToFloat(value);

                value = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    value |= (data[i + 8] & 0x00ff) << (i * 8);
                }

                SensorData.FlowSetting_Params.ScaleHigh = Float.intBitsToFloat(value);

                // The same three values are copied into OutputSettings_Data as well as
                // FlowSetting_Params.
                SensorData.OutputSettings_Data.ScaleLow =
                        SensorData.FlowSetting_Params.ScaleLow;
                SensorData.OutputSettings_Data.ScaleHigh =
                        SensorData.FlowSetting_Params.ScaleHigh;
                SensorData.OutputSettings_Data.MeasChannelIndex =
                        SensorData.FlowSetting_Params.CH_INDEX;
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_OUTPUTSETTINGS_R_GetPulsSetting) {
            //0xf5  get Pulse
            if (data.length >= 4) {
                StringBuilder sb = new StringBuilder();

                // Any frame of at least 4 bytes is accepted, and only byte 3 is read. It is read
                // as a signed byte, so 0x80 to 0xFF give negative values.
                SensorData.OutputSettings_Data.PulsePerUnit = data[3];
            }
        }

    }

    //以下是解析监控屏信息==============================================================
    public static void parseMonitor(byte[] data) {

        // Decodes live monitor readings. Most readings use a 12-byte frame with a float or integer
        // at 3 to 6, a decimal count at 7 and a unit code at 8 that is looked up in
        // SensorData.UnitTable. Only the MON_418Pressure and MON_418Temperature branches use the
        // decimal count.
        if(CommandTypes.SensorMsg ==CommandTypes.MON_DeviceName){

            // There is no length check in this branch. Characters are taken from index 3 until a
            // zero byte or the end of the frame. The do-while appends byte 3 before any test, so a
            // name that starts with a zero byte yields one NUL character, and a frame of three
            // bytes or fewer stores an empty name. Example: bytes 'S', ' ', '4', 0 give "S 4".
            StringBuilder sb = new StringBuilder();
            int n = 3;

            if (n < data.length) {
                do{

                    sb.append((char) data[n]);
                    ++n;
                }while (n < data.length && data[n]!=0);
            }

            SensorData.MONITOR_DATA.DeviceName = sb.toString();

        }else if(CommandTypes.SensorMsg ==CommandTypes.MON_SerialNumber){
            //0x06  serial num

            if(data.length == 9){
                // The serial is assembled as a signed int, so a value with the top bit set prints
                // as a negative number: bytes FF FF FF FF give "-1".
                int serialnum =  ((data[6] & 0xFF) << 24)
                        |((data[5] & 0xFF) << 16)
                        |((data[4] & 0xFF) << 8)
                        | (data[3] & 0xFF);

                SensorData.MONITOR_DATA.SerialNumber = ""+serialnum;
            }
        }else if (CommandTypes.SensorMsg == CommandTypes.MON_GET_SUPPORT_BIDIRECTIONAL) {
            //0x07 bi-direction
            if (data.length == 9) {
                SensorData.SYS_INFO_DATA.BDIRECTION = data[3];
            }

        }else if(CommandTypes.SensorMsg ==CommandTypes.MON_Flowrate){
            //0x8  get flow value
            if(data.length == 12) {

                int value = (data[6] & 0xFF) << 24
                        | (data[5] & 0xFF) << 16
                        | (data[4] & 0xFF) << 8
                        | (data[3] & 0xFF);

                float fData = Float.intBitsToFloat(value);


                // Readings below -0.0001 are dropped, and neither value nor unit changes, so the
                // previous reading stays on display.
                if (fData < -0.0001f) {

                }else {

                    // The unit is updated before the value, and only for codes that index into
                    // UnitTable.
                    int  unit = data[8] & 0xFF;

                    if (unit >= 0 && unit < SensorData.UnitTable.length) {
                        //NEW UNIT TABLE
                        SensorData.MONITOR_DATA.FlowRateUnit =
                                SensorData.UnitTable[unit];
                    }

                    // Positive infinity is shown as the word "Infinity". Any other value is
                    // formatted with one decimal, so 12.34 shows as "12.3".
                    if(fData == Float.POSITIVE_INFINITY)
                    {
                        SensorData.MONITOR_DATA.FlowRate =
                                "Infinity";

                    }
                    else {
                        DecimalFormat df = new DecimalFormat("0.0");

                        DecimalFormatSymbols symbols =
                                new DecimalFormatSymbols();
                        symbols.setDecimalSeparator('.');
                        df.setDecimalFormatSymbols(symbols);


                        SensorData.MONITOR_DATA.FlowRate =
                                df.format(fData);
                    }

                }
            }
        }else if (CommandTypes.SensorMsg == CommandTypes.MON_Velocity) {
            //0x9 get verlocity
            if (data.length == 12) {

                int value = (data[6] & 0xFF) << 24
                        | (data[5] & 0xFF) << 16
                        | (data[4] & 0xFF) << 8
                        | (data[3] & 0xFF);

                float fData = Float.intBitsToFloat(value);

                // As with flow rate, velocities below -0.0001 are dropped and leave the previous
                // value and unit.
                if (fData < -0.0001f) {

                } else {

                    int unit = data[8] & 0xFF;

                    if (unit >= 0 && unit < SensorData.UnitTable.length) {
                        //NEW UNIT TABLE
                        SensorData.MONITOR_DATA.VeloctityUnit =
                                SensorData.UnitTable[unit];
                    }

                    //cap the value at 18243.36 when the flow unit is cfm
                    if (SensorData.MONITOR_DATA.FlowRateUnit.compareToIgnoreCase("cfm") == 0)
                    {
                        // The cap depends on MONITOR_DATA.FlowRateUnit as set by an earlier
                        // flow-rate or flow-unit reply, not on the velocity unit just read. In
                        // that case a received 20000 is stored as 18243.36.
                        if (fData > 18243.36f) {
                            fData = 18243.36f;
                        }
                    }
                    DecimalFormat df = new DecimalFormat("0.0");
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                    symbols.setDecimalSeparator('.');
                    df.setDecimalFormatSymbols(symbols);

                    // The velocity is stored as a float, not as a formatted string, so no rounding
                    // is applied here.
                    SensorData.MONITOR_DATA.Veloctity =
                            fData;
                }
            }
        }else if(CommandTypes.SensorMsg == CommandTypes.MON_Pressure) {
            // 0x0d  pressure
            if (data.length == 12) {
                int value = (data[6] & 0xFF) << 24
                        | (data[5] & 0xFF) << 16
                        | (data[4] & 0xFF) << 8
                        | (data[3] & 0xFF);

                float fData = Float.intBitsToFloat(value);

                // Pressures below -0.0001 are dropped, as with flow rate. Other values are shown
                // with two decimals, so 2.5 shows as "2.50".
                if (fData < -0.0001f) {

                } else {

                    int unit = data[8] & 0xFF;

                    if (unit >= 0 && unit < SensorData.UnitTable.length) {
                        //NEW UNIT TABLE
                        SensorData.MONITOR_DATA.PressureUnit =
                                SensorData.UnitTable[unit];
                    }

                    DecimalFormat df = new DecimalFormat("0.00");

                    DecimalFormatSymbols symbols = new DecimalFormatSymbols();

                    symbols.setDecimalSeparator('.');

                    df.setDecimalFormatSymbols(symbols);

                    SensorData.MONITOR_DATA.Pressure =
                            df.format(fData);

                }
            }
        }else if(CommandTypes.SensorMsg == CommandTypes.MON_418Pressure) {
            //0x0e get pressure
            if (data.length == 12) {
                int value = (data[6] & 0xFF) << 24
                        | (data[5] & 0xFF) << 16
                        | (data[4] & 0xFF) << 8
                        | (data[3] & 0xFF);

                float fData = Float.intBitsToFloat(value);

                // Byte 7 gives the number of decimals, which is turned into a DecimalFormat
                // pattern: 0 gives "0" and 2 gives "0.00". Unlike the plain pressure branch,
                // negative readings are stored here.
                int unit = data[8] & 0xFF;
                int decimals = data[7] & 0xFF;


                //one "0" per decimal place
                String strValue = "0.";
                if (decimals == 0) {
                    strValue = "0";
                }

                // decimals-- > 0 tests before decrementing, so the loop appends exactly as many
                // zeros as the count in byte 7.
                while(decimals-- > 0) {
                    strValue += "0";
                }

                if (unit >= 0 && unit < SensorData.UnitTable.length) {
                    //NEW UNIT TABLE
                    SensorData.MONITOR_DATA.PressureUnit =
                            SensorData.UnitTable[unit];
                }

                DecimalFormat df = new DecimalFormat(strValue);


                DecimalFormatSymbols symbols = new DecimalFormatSymbols();

                symbols.setDecimalSeparator('.');

                df.setDecimalFormatSymbols(symbols);

                SensorData.MONITOR_DATA.Pressure =
                        df.format(fData);
            }
        }else if(CommandTypes.SensorMsg == CommandTypes.MON_Comsumption) {
            //0x0a
            //Consumption

            if (data.length == 12) {
                // Consumption is a plain 32-bit integer, not a float.
                int value =  (data[6] & 0xFF) << 24
                        | (data[5] & 0xFF) << 16
                        | (data[4] & 0xFF) << 8
                        | (data[3] & 0xFF);

                int unit = data[8] & 0xFF;

                // A value with the top bit set is negative and is skipped together with its unit,
                // leaving both previous fields in place.
                if (value >= 0) {
                    SensorData.MONITOR_DATA.Consumption = ""+value;

                    if (unit >= 0 && unit < SensorData.UnitTable.length) {
                        //NEW UNIT TABLE
                        SensorData.MONITOR_DATA.ConsumptionUnit =
                                SensorData.UnitTable[unit];
                    }
                }
            }

        } else if (CommandTypes.SensorMsg == CommandTypes.MON_Comsumptionr) {
                    //0x0b
                    //Consumption r

            if (data.length == 12) {
                // Same layout and rule as the consumption branch, stored in the Consumptionr
                // fields instead.
                int value =  (data[6] & 0xFF) << 24
                        | (data[5] & 0xFF) << 16
                        | (data[4] & 0xFF) << 8
                        | (data[3] & 0xFF);

                int unit = data[8] & 0xFF;

                if (value >= 0) {
                    SensorData.MONITOR_DATA.Consumptionr = ""+value;

                    if (unit >= 0 && unit < SensorData.UnitTable.length) {
                        //NEW UNIT TABLE
                        SensorData.MONITOR_DATA.ConsumptionrUnit =
                                SensorData.UnitTable[unit];
                    }
                }
            }

            }else if (CommandTypes.SensorMsg == CommandTypes.MON_Temperature) {
                //0x0c
                //temperature
                if (data.length == 12) {
                    int value = (data[6] & 0xFF) << 24
                            | (data[5] & 0xFF) << 16
                            | (data[4] & 0xFF) << 8
                            | (data[3] & 0xFF);

                    float fData = Float.intBitsToFloat(value);

                    // Temperatures below -0.0001 are dropped, leaving the previous value and unit.
                    if (fData < -0.0001f) {

                    } else {

                        int unit = data[8] & 0xFF;


                        if (unit >= 0 && unit < SensorData.UnitTable.length) {
                            //NEW UNIT TABLE
                            SensorData.MONITOR_DATA.TempratureUnit =
                                    SensorData.UnitTable[unit];
                        }

                        // Pattern ".0" has no required integer digit, so 0.5 prints as ".5" while
                        // 21.0 prints as "21.0".
                        DecimalFormat df = new DecimalFormat(".0");

                        DecimalFormatSymbols symbols = new DecimalFormatSymbols();

                        symbols.setDecimalSeparator('.');

                        df.setDecimalFormatSymbols(symbols);
                        SensorData.MONITOR_DATA.Temprature =
                                df.format(fData);

                        if (unit >= 0 && unit < SensorData.UnitTable.length) {
                            //NEW UNIT TABLE

                            SensorData.MONITOR_DATA.TempratureUnit =
                                    SensorData.UnitTable[unit];
                        }
                    }


                }

            }else if(CommandTypes.SensorMsg == CommandTypes.MON_418Temperature){
            //0x0f get temperature
                if (data.length == 12) {
                    int value = (data[6] & 0xFF) << 24
                            | (data[5] & 0xFF) << 16
                            | (data[4] & 0xFF) << 8
                            | (data[3] & 0xFF);

                    float fData = Float.intBitsToFloat(value);
                    int unit = data[8] & 0xFF;

                    // Same decimal-count pattern as the MON_418Pressure branch, so a count of 1
                    // gives "0.0". Negative readings are kept here.
                    int decimals = data[7] & 0xFF;


                    //one "0" per decimal place
                    String strValue = "0.";
                    if (decimals == 0) {
                        strValue = "0";
                    }


                    while(decimals-- > 0) {
                        strValue += "0";
                    }

                    DecimalFormat df = new DecimalFormat(strValue);


                    DecimalFormatSymbols symbols = new DecimalFormatSymbols();

                    symbols.setDecimalSeparator('.');

                    df.setDecimalFormatSymbols(symbols);
                    SensorData.MONITOR_DATA.Temprature =
                            df.format(fData);

                    if (unit >= 0 && unit < SensorData.UnitTable.length) {
                        //NEW UNIT TABLE

                        SensorData.MONITOR_DATA.TempratureUnit =
                                SensorData.UnitTable[unit];
                    }



                }



            }
        }
    

    //以下是获取传感器信息==============================================================

    public static void parseDeviceInfo(byte[] data, MainActivity mainActivity) {
        // Identifies the connected sensor in two steps, using mainActivity.mCheckDevice as the
        // step counter; it does not look at CommandTypes.SensorMsg. In step 0, a 13-byte frame
        // gives the identification at bytes 4 to 5, the firmware byte at 6 and the serial at 7 to
        // 10. Ids 0x3470 and 0x3480 move to step 1, 0x3460 sets S430 directly, and any other id
        // stays in step 0 with the type unchanged.
        if (mainActivity.mCheckDevice == 0) {
            if (data.length == 13) {
                mainActivity.mIdentification = ((data[5] & 0xFF) << 8) | (data[4]&0xFF);


                SensorData.SYS_INFO_DATA.FW = data[6];

                final int serialnum = ((data[10] & 0xFF) << 24)
                        | ((data[9] & 0xFF) << 16)
                        | ((data[8] & 0xFF) << 8)
                        | (data[7] & 0xFF);

                SensorData.MONITOR_DATA.SerialNumber = ""+serialnum;

                if (mainActivity.mIdentification == 0x3470 || mainActivity.mIdentification == 0x3480) {
                    // In step 1, the next frame is read as the 9-byte reply that tells S421 and
                    // S401 apart. This method never sets mCheckDevice back to 0.
                    mainActivity.mCheckDevice = 1;

                } else if (mainActivity.mIdentification == 0x3460) {
                    //S430
                    SensorType.SensorType = SensorType.SENSOR_S430;
                    SensorData.MONITOR_DATA.DeviceName = "S 430";
                }
            }

        } else if (mainActivity.mCheckDevice == 1) {
            // Byte 3 equal to 1 selects S421, and any other value selects S401. A frame of another
            // length is ignored and the step stays at 1.
            if (data.length == 9) {
                if (data[3] == 0x01) {
                    SensorType.SensorType = SensorType.SENSOR_S421;
                    SensorData.MONITOR_DATA.DeviceName = "S 421";
                } else {
                    SensorType.SensorType = SensorType.SENSOR_S401;
                    SensorData.MONITOR_DATA.DeviceName = "S 401";
                }
            }
        }
    }

    /**
     * Maps a 9-byte id reply to a sensor type and name. DiameterUnit is cleared first, even when
     * the frame length is wrong or the id matches no group, so it is non-empty only for the ids
     * given a size label below.
     */
    public static void parseDeviceId(byte[] data, MainActivity mainActivity) {
        SensorData.Flow_Settings_Data.DiameterUnit = "";
        if (data.length == 9) {

            // The identification is two bytes at 3 to 4, least significant first, so bytes 0B 12
            // give 0x120B.
            mainActivity.mIdentification = ((data[4] & 0xFF) << 8) | (data[3]&0xFF);

            // The id groups are: 0x120A to 0x120D and 0x121A set S415; 0x120E to 0x1211 set S418;
            // 0x1203 to 0x1205, 0x1208 and 0x1209 set S421; 0x1200 to 0x1202, 0x1206 and 0x1207
            // set S401. Any other id leaves the type and name unchanged.
            if (mainActivity.mIdentification == 0x121A || mainActivity.mIdentification == 0x120A || mainActivity.mIdentification == 0x120B || mainActivity.mIdentification == 0x120C || mainActivity.mIdentification == 0x120D) {
                //S415
                SensorType.SensorType = SensorType.SENSOR_S415;
                SensorData.MONITOR_DATA.DeviceName="S 415";

                // Within S415, each of the four ids gets its own size label. 0x121A gets none, so
                // DiameterUnit stays empty.
                if (mainActivity.mIdentification == 0x120A) {
                    SensorData.Flow_Settings_Data.DiameterUnit = "DN8";
                }
                else
                if (mainActivity.mIdentification == 0x120B) {
                    SensorData.Flow_Settings_Data.DiameterUnit = "DN15";
                }
                else
                if (mainActivity.mIdentification == 0x120C) {
                    SensorData.Flow_Settings_Data.DiameterUnit = "DN20";
                }
                else
                if (mainActivity.mIdentification == 0x120D) {
                    SensorData.Flow_Settings_Data.DiameterUnit = "DN25";
                }


            } else

            if ( mainActivity.mIdentification == 0x120E ||  mainActivity.mIdentification == 0x120F ||  mainActivity.mIdentification == 0x1210 ||  mainActivity.mIdentification == 0x1211) {
                //S418
                SensorType.SensorType = SensorType.SENSOR_S418;
                SensorData.MONITOR_DATA.DeviceName="S 418";

                if (mainActivity.mIdentification == 0x120E) {
                    SensorData.Flow_Settings_Data.DiameterUnit = "DN8";
                }
                else
                if (mainActivity.mIdentification == 0x120F) {
                    SensorData.Flow_Settings_Data.DiameterUnit = "DN15";
                }
                else
                if (mainActivity.mIdentification == 0x1210)
                {
                    SensorData.Flow_Settings_Data.DiameterUnit = "DN20";
                }
                else
                if (mainActivity.mIdentification == 0x1211) {
                    SensorData.Flow_Settings_Data.DiameterUnit = "DN25";
                }
            }
            else if ( mainActivity.mIdentification == 0x1203 ||  mainActivity.mIdentification == 0x1204 ||  mainActivity.mIdentification == 0x1205 ||  mainActivity.mIdentification == 0x1208 ||  mainActivity.mIdentification == 0x1209) {
                //S421
                SensorType.SensorType = SensorType.SENSOR_S421;
                SensorData.MONITOR_DATA.DeviceName="S 421";
            }
            else  if ( mainActivity.mIdentification == 0x1200 ||  mainActivity.mIdentification == 0x1201 ||  mainActivity.mIdentification == 0x1202 ||  mainActivity.mIdentification == 0x1206 ||  mainActivity.mIdentification == 0x1207) {
                //S401
                SensorType.SensorType = SensorType.SENSOR_S401;
                SensorData.MONITOR_DATA.DeviceName="S 401";

            }
        }
    }

    public static void parseSensorInfo(byte[] data) {
        if (CommandTypes.SensorMsg == CommandTypes.SYS_SYSTEMINFO_Itemnumber) {
            //0x11 item number
            if (data.length == 9) {
                // The item number is assembled as a signed int, so a value with the top bit set
                // prints as negative.
                final int itemnumber = ( (data[6] & 0xFF) << 24 )
                        | ( (data[5] & 0xFF) << 16 )
                        | ( (data[4] & 0xFF) << 8 )
                        | (data[3] & 0xFF);

                SensorData.SYS_INFO_DATA.ItemNumber =  ""+itemnumber;
            }

        } else if (CommandTypes.SensorMsg == CommandTypes.SYS_SYSTEMINFO_ProductionDate) {
            //0x12 production date
            if (data.length == 13) {
                // Dates arrive as an 8-byte IEEE-754 double, least significant byte first,
                // counting days from the base date passed to parse below. The cast to long drops
                // the fraction, so 2.9 becomes 2 and the result is the base date plus two days.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                long value = 0;

                for (int i = 0; i < 8; i ++) {

                    // The (long) cast before shifting is needed. Java masks an int shift distance
                    // to five bits, so without the cast, shifts of 32 to 56 would put bytes 4 to 7
                    // into the wrong bits.
                    value |= (long)(data[i+3] & 0xFF) << (i* 8);
                }

                double rawDays = Double.longBitsToDouble(value);

                // The try guards only the parsing of the fixed base date. Any exception is
                // swallowed, and the stored date keeps its previous value.
                try {

                    Date date1 = format.parse("1899-12-30");

                    long days = (long) rawDays;

                    // A zero or negative day count shows "N/A". NaN also ends up here, because
                    // casting NaN to long gives 0.
                    if (days <= 0) {
                        SensorData.SYS_INFO_DATA.ProductionDate ="N/A";

                    } else {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date1);
                        cal.add(Calendar.DATE, (int)days);
                        SensorData.SYS_INFO_DATA.ProductionDate =
                                format.format(cal.getTime());
                    }

                } catch (Exception e) {

                }
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SYS_SYSTEMINFO_CalibrationDate) {
            // 0x13 calibration dAta

            if (data.length == 13) {
                // Same decoding as the production date, stored in CalibrationDate.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                long value = 0;

                for (int i = 0; i < 8; i ++) {

                    value |= (long)(data[i+3] & 0xFF) << (i* 8);
                }

                double rawDays = Double.longBitsToDouble(value);

                try {

                    Date date1 = format.parse("1899-12-30");

                    long days = (long)(rawDays);

                    if(days <= 0) {
                        SensorData.SYS_INFO_DATA.CalibrationDate ="N/A";

                    }else {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date1);
                        cal.add(Calendar.DATE, (int)days);
                        SensorData.SYS_INFO_DATA.CalibrationDate =
                                format.format(cal.getTime());
                    }


                } catch (Exception e) {
                }
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SYS_SYSTEMINFO_GET_OPTION_BOARD_INFO) {
            //0x14 OPTION //OPT BOARD PID
            if (data.length == 9) {
                // Same id table as the option board branch in parseOutSettingsData. Here, only
                // 0x8006 and 0x8008 also set OutputSettings_Data.Index; the other three ids leave
                // it unchanged.
                SensorData.FlowSetting_Params.OPT_BOARD_PID
                        = 0x0000;
                for (int i = 0 ; i < 2 ; i ++) {
                    SensorData.FlowSetting_Params.OPT_BOARD_PID
                            |= (data[i + 3] & 0x00ff) << (i * 8);
                }

                if (SensorData.FlowSetting_Params.OPT_BOARD_PID == 0x8000) {
                    SensorData.SYS_INFO_DATA.OptionsInstalled = "A1410";
                    SensorData.SYS_INFO_DATA.OptionName = "4..20 mA+ pulse";

                } else if (SensorData.FlowSetting_Params.OPT_BOARD_PID
                        == 0x8001 ) {
                    SensorData.SYS_INFO_DATA.OptionsInstalled = "A1411";
                    SensorData.SYS_INFO_DATA.OptionName = "MODBUS";

                } else if (SensorData.FlowSetting_Params.OPT_BOARD_PID
                        == 0x8002 ) {
                    SensorData.SYS_INFO_DATA.OptionsInstalled = "A1412";
                    SensorData.SYS_INFO_DATA.OptionName = "MBUS";

                } else if (SensorData.FlowSetting_Params.OPT_BOARD_PID
                        == 0x8006) {
                    SensorData.SYS_INFO_DATA.OptionsInstalled = "A1412";
                    SensorData.SYS_INFO_DATA.OptionName = "Analog S400";
                    SensorData.OutputSettings_Data.Index = 3;
                } else if (SensorData.FlowSetting_Params.OPT_BOARD_PID
                        == 0x8008) {
                    SensorData.SYS_INFO_DATA.OptionsInstalled = "A1412";
                    SensorData.SYS_INFO_DATA.OptionName = "MBUS+Analog";
                    SensorData.OutputSettings_Data.Index = 3;
                }
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SYS_SYSTEMINFO_GET_VELO_END_RANGE) {
            //0x15 RANGE

            if (data.length == 9 || data.length == 13) {
                // Both 9-byte and 13-byte replies carry the range float at 3 to 6, and the extra
                // bytes of the longer reply are not read.
                int value = (data[6] & 0xFF) << 24
                        | (data[5] & 0xFF) << 16
                        | (data[4] & 0xFF) << 8
                        | (data[3] & 0xFF);

                float fData = Float.intBitsToFloat(value);

                SensorData.SYS_INFO_DATA.Range = fData;

                // Depends on SensorType being set by an earlier identification reply. For S421,
                // only a range strictly between 45 and 135, or above 135, sets the maximum, so
                // exactly 45, exactly 135 or anything below 45 leaves it unchanged. S430 always
                // gets "200". Other types take the first threshold the range does not exceed, so
                // 100 gives "185". A range above 224, or NaN, leaves the maximum unchanged.
                if (SensorType.SensorType == SensorType.SENSOR_S421) {
                    if (SensorData.SYS_INFO_DATA.Range > 45
                            && SensorData.SYS_INFO_DATA.Range < 135) {
                        SensorData.Flow_Settings_Data.MaxVelocity = "30.900000000000002";
                    } else if (SensorData.SYS_INFO_DATA.Range > 135) {
                        SensorData.Flow_Settings_Data.MaxVelocity = "92.7";
                    }

                } else if (SensorType.SensorType == SensorType.SENSOR_S430) {
                    SensorData.Flow_Settings_Data.MaxVelocity = "200";

                } else if (SensorData.SYS_INFO_DATA.Range <= 30.9f) {
                    SensorData.Flow_Settings_Data.MaxVelocity = "30.900000000000002";

                } else if (SensorData.SYS_INFO_DATA.Range <= 92.7) {
                    SensorData.Flow_Settings_Data.MaxVelocity = "92.7";

                } else if (SensorData.SYS_INFO_DATA.Range <= 185) {
                    SensorData.Flow_Settings_Data.MaxVelocity = "185";

                } else if (SensorData.SYS_INFO_DATA.Range <= 224) {
                    SensorData.Flow_Settings_Data.MaxVelocity = "224";
                }

            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SYS_SYSTEMINFO_ACT_GET_HW_VERSION) {
            //0x16 HW
            if (data.length == 9) {
                // Stored unsigned, from 0 to 255.
                SensorData.SYS_INFO_DATA.HW = (data[3] & 0xFF);
            }

        }
    }

    //以下是获取参考条件信息==============================================================

    public static void parseReferenceConditions(byte[] data) {
        // Decodes reference-condition replies. The pressure and temperature branches store their
        // values the same way as the matching branches in parseFlowSettingsData.
        if (CommandTypes.SensorMsg == CommandTypes.SET_REFERENCECONDICTIONS_R_GetRefPressure) {
            //0xb1 POp
            if (data.length == 9) {
                int value = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    value |= (data[i+3]&0xFF) << (i*8);
                }

                SensorData.FlowSetting_Params.POp = Float.intBitsToFloat(value);
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_REFERENCECONDICTIONS_R_GetRefTemperature) {
            //0xb2  TOp
            if (data.length == 9) {
                int value = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    value |= (data[i+3]&0xFF) << (i*8);
                }


                SensorData.FlowSetting_Params.TOp =
                        new BigDecimal(Float.intBitsToFloat(value))
                                .setScale(6, BigDecimal.ROUND_DOWN)
                                .floatValue();

            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_REFERENCECONDICTIONS_R_GetParameter) {
            //0xb3 Gas Type
            if (data.length == 10) {
                int value = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    value |= (data[i+4]&0xFF) << (i*8);
                }

                // data[3] is signed, and -1 is not mapped here. Any byte from 0x80 to 0xFF
                // therefore fails the check and leaves the gas index, ROp and the preset
                // unchanged.
                int gasindex = data[3];

                if (gasindex >= 0) {
                    SensorData.Flow_Settings_Data.GasTypeIndex = gasindex;
                    SensorData.FlowSetting_Params.ROp = Float.intBitsToFloat(value);

                    // This formatter keeps the locale's default symbols, unlike the others, but
                    // pattern "0" prints no decimal separator anyway.
                    DecimalFormat df = new DecimalFormat();
                    df.applyPattern("0");

                    // Preset numbering here is not the same as in parseFlowSettingsData. A
                    // near-zero temperature with a pressure within 0.3 of 1013.25 gives index 2. A
                    // temperature within 0.02 of 20 with a pressure within 0.01 of 1000 gives
                    // index 1. Anything else gives 3. Example: TOp 20.0 and POp 1000.0 give index
                    // 1, "1000" and "20".
                    if (Math.abs(SensorData.FlowSetting_Params.TOp) < 0.02
                            &&  Math.abs(SensorData.FlowSetting_Params.POp - 1013.25) < 0.3) {
                        SensorData.ReferenceCondictions_Data.Index = 2;
                        SensorData.ReferenceCondictions_Data.Hpa =
                                df.format(SensorData.FlowSetting_Params.POp);
                        SensorData.ReferenceCondictions_Data.C =
                                df.format(SensorData.FlowSetting_Params.TOp+0.00001);

                    } else if (Math.abs(SensorData.FlowSetting_Params.TOp - 20.0) < 0.02
                            && Math.abs(SensorData.FlowSetting_Params.POp - 1000) < 0.01) {
                        SensorData.ReferenceCondictions_Data.Index = 1;
                        SensorData.ReferenceCondictions_Data.Hpa =
                                df.format(SensorData.FlowSetting_Params.POp);
                        // Math.abs makes a slightly negative temperature such as -0.3 print as "0"
                        // rather than "-0".
                        SensorData.ReferenceCondictions_Data.C =
                                df.format(Math.abs(SensorData.FlowSetting_Params.TOp));

                    } else {
                        SensorData.ReferenceCondictions_Data.Index = 3;
                        SensorData.ReferenceCondictions_Data.Hpa =
                                df.format(SensorData.FlowSetting_Params.POp);
                        SensorData.ReferenceCondictions_Data.C =
                                df.format(Math.abs(SensorData.FlowSetting_Params.TOp));
                    }
                }

            }
        }
    }

    //以下是获取工厂值信息====================================
    public static void parseFactorySettings(byte[] data) {
        // Decodes factory-setting replies. The diameter branch follows the flow-settings diameter
        // branch: absolute value, area, and a display string with one decimal.
        if (CommandTypes.SensorMsg == CommandTypes.SET_FACTORYSETTINGS_R_GetDiameter) {
            //0xd1 Diameter
            if (data.length == 9) {
                int value = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    value |= (data[i+3]&0xFF) << (i*8);
                }

                float fdiameter = Float.intBitsToFloat(value);

                SensorData.FlowSetting_Params.Diameter = (float) Math.sqrt(fdiameter*fdiameter);

                SensorData.FlowSetting_Params.AOp = SensorData.FlowSetting_Params.Diameter
                        * SensorData.FlowSetting_Params.Diameter * Math.PI / 4;

                DecimalFormat df = new DecimalFormat();
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(symbols);
                df.applyPattern("0.0");

                SensorData.Flow_Settings_Data.ChannelDiameter =
                        df.format(SensorData.FlowSetting_Params.Diameter);
            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_FACTORYSETTINGS_R_GetFilterGrade) {
            // 0xd2 FilterGrade
            if (data.length == 9) {
                // Only the low seven bits are kept, so 0x85 gives filter grade 5.
                int value = data[3]&0x7F;

                SensorData.Factory_Settings_Data.FilterGrade =""+value;

                // Computed from the stored diameter, not from this frame, so a diameter reply must
                // come first. The result is displayed with three decimals in the ZeroPressure
                // field.
                SensorData.FlowSetting_Params.ProfileFactor =
                        BLECommand.VA300GetPLF(SensorData.FlowSetting_Params.Diameter);

                //Pressure Loss Factor
                DecimalFormat df = new DecimalFormat();
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(symbols);
                df.applyPattern("0.000");

                SensorData.Factory_Settings_Data.ZeroPressure =
                        df.format(SensorData.FlowSetting_Params.ProfileFactor);

            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_FACTORYSETTINGS_R_GetOverPressure) {
            //0xd3  Over Pressure
            if (data.length == 9) {
                int value = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    value |= (data[i + 3]&0xFF) << (i*8);
                }
                // Only the formatted string is kept; the float itself is not stored. With three
                // decimals, 1.5 shows as "1.500".
                float overPressure =  Float.intBitsToFloat(value);

                DecimalFormat df = new DecimalFormat();
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(symbols);
                df.applyPattern("0.000");

                SensorData.Factory_Settings_Data.OverPressure =
                        df.format(overPressure);

            }
        } else if (CommandTypes.SensorMsg == CommandTypes.SET_FACTORYSETTINGS_R_GetUserSlope) {
            //0xd4  User Slope
            if (data.length == 9) {
                int value = 0;
                for (int i = 0 ; i < 4 ; i ++) {
                    value |= (data[i + 3]&0xFF) << (i*8);
                }

                // Formatted the same way as the over pressure, so 0.98 shows as "0.980".
                float userslop =  Float.intBitsToFloat(value);


                DecimalFormat df = new DecimalFormat();
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(symbols);

                df.applyPattern("0.000");
                SensorData.Factory_Settings_Data.UserSlope =
                        df.format(userslop);
            }
        }
    }

    //以下是获取温度开关信息====================================
    public static void parseTemp(byte[] data) {
        // Only byte 3 is read, and only the value 1 turns the display on. Every other value,
        // including 0xFF, turns it off. A frame of three bytes or fewer changes nothing.
        if (CommandTypes.SensorMsg == CommandTypes.ACT_GSET_MEDIA_TEMP_OUTPUT_EN && data.length > 3) {
            if (data[3] == 1) {
                SensorData.MONITOR_DATA.ShowTempMonitor = true;
            } else {
                SensorData.MONITOR_DATA.ShowTempMonitor = false;
            }
        }
    }

    //以下是获取压力开关信息====================================
    public static void parsePressure(byte[] data) {
        // Same rule as parseTemp, applied to the pressure display flag.
        if (CommandTypes.SensorMsg == CommandTypes.GET_PRESSURE_MEASUREMENT_EN && data.length > 3) {
            if (data[3] == 1) {
                SensorData.MONITOR_DATA.Show418PressureMonitor = true;
            } else {
                SensorData.MONITOR_DATA.Show418PressureMonitor = false;
            }
        }
    }

    //以下是获取S400的offset pressure信息========get POFFS================
    public static void parseGetOffsetPressureS430(byte[] data) {

        // Matches on the two marker bytes at 5 and 6 instead of CommandTypes.SensorMsg, then reads the
        // float at bytes 7 to 10.
        if (data.length >= 11 && data[5] == 0x3e && data[6] == 0x04) {
            // The byte order is least significant first, as elsewhere: bytes 00 00 20 41 at 7 to
            // 10 give 10.0.
            int value = 0;
            for (int i = 0 ; i < 4 ; i ++) {
                value |= (data[i + 7] & 0xFF) << (i * 8);
            }

            // Any float is stored, including negative values and NaN, with no range check or
            // formatting.
            SensorData.Calibration.PressureOffset = Float.intBitsToFloat(value);
        }
    }

}
