/*
 * Builds the byte frames the app sends to a flow sensor, plus a diameter-based profile lookup and
 * a response check. Many builders pass a hex-string argument list to CSSDIGetCommandData or
 * CSSDISetCommandData. Those lay out slave address, total length, category, sub-category and
 * action bytes, append the argument bytes, then add a CSCommandCheckSum byte and a trailing 0. The
 * hex helpers turn floats and integers into little-endian two-digit hex text for those lists.
 * Other builders fill fixed arrays in the same layout, and the S430 builders nest an inner
 * checksummed block. The gated builders return null unless CSCOMMANDTYPE equals CSCOMMANDSDI, and
 * several read shared static state in SensorData and SensorType.
 */
package com.calvevex.flowsensor.comunication;

import com.calvevex.flowsensor.homepage.SensorData;
import com.calvevex.flowsensor.homepage.SensorType;

public class BLECommand {

    /**
     * Byte 0 of every frame built here; the two generic builders return null for a negative byte,
     * so this must stay within 0x00 to 0x7F.
     */
    public static final byte SLAVEADDRESS  				=  		    0x01;
    public static final int CSCOMMANDSDI	=1;
    /**
     * Mutable selector read by the gated builders: while it equals CSCOMMANDSDI they build SDI
     * frames, and for any other value they return null, so callers must cope with a null frame
     * once it is changed.
     */
    public static int		CSCOMMANDTYPE=1;

    //change float data to string parameter;
    public  static  String floatToHexString(float fparam)
	{
		// Emits the raw IEEE 754 bits least significant byte first, as two lowercase hex digits
		// per byte, so 1.0f (bits 0x3F800000) becomes "0000803f". The zero padding keeps every
		// result at 8 characters, so the frame builders can split it into byte pairs.
		String param="";
		int value=Float.floatToRawIntBits(fparam);
        int tmp=(value & 0xff);
        String stmp=Integer.toHexString(tmp);
        if(stmp.length()==1)
		{
			stmp="0"+stmp;
		}
		param+=stmp;
		stmp=Integer.toHexString((value>>8) & 0xff);
		if(stmp.length()==1)
		{
			stmp="0"+stmp;
		}
		param+=stmp;
		stmp=Integer.toHexString((value>>16) & 0xff);
		if(stmp.length()==1)
		{
			stmp="0"+stmp;
		}
		param+=stmp;
		stmp=Integer.toHexString((value>>24) & 0xff);
		if(stmp.length()==1)
		{
			stmp="0"+stmp;
		}
		param+=stmp;
		return param;
	}
    
    //change int data to string parameter;
    public  static  String intToHexString(int value)
	{
		// Same little-endian layout for an int: 0x12345678 gives "78563412", and -1 gives
		// "ffffffff" because each byte is masked before formatting.
		String param="";
		int tmp=(value & 0xff);
		String stmp=Integer.toHexString(tmp);
		if(stmp.length()==1)
		{
			stmp="0"+stmp;
		}
		param+=stmp;
		stmp=Integer.toHexString((value>>8) & 0xff);
		if(stmp.length()==1)
		{
			stmp="0"+stmp;
		}
		param+=stmp;
		stmp=Integer.toHexString((value>>16) & 0xff);
		if(stmp.length()==1)
		{
			stmp="0"+stmp;
		}
		param+=stmp;
		stmp=Integer.toHexString((value>>24) & 0xff);
		if(stmp.length()==1)
		{
			stmp="0"+stmp;
		}
		param+=stmp;
		return param;
	}
    
    //change byte data to string parameter;
    public  static  String byteToHexString(int value)
	{
		// Keeps only the low 8 bits, so 0x1FF gives "ff" and 5 gives "05".
		String param="";
		int tmp=(value & 0xff);
		String stmp=Integer.toHexString(tmp);
		if(stmp.length()==1)
		{
			stmp="0"+stmp;
		}
		param+=stmp;
		return param;
	}
    
    /**
     * Low 16 bits, low byte first: 0x1234 gives "3412"; anything above bit 15 is dropped.
     */
    public  static  String shortToHexString(int value)
	{
		String param="";
		int tmp=(value & 0xff);
		String stmp=Integer.toHexString(tmp);
		if(stmp.length()==1)
		{
			stmp="0"+stmp;
		}
		param+=stmp;
		stmp=Integer.toHexString((value>>8) & 0xff);
		if(stmp.length()==1)
		{
			stmp="0"+stmp;
		}
		param+=stmp;
		return param;
	}
    
    /**
     * Same two bytes as shortToHexString in the opposite order, because the high byte is prepended
     * at the second step: 0x1234 gives "1234".
     */
    public  static  String shortToHexStringHighFirst(int value)
	{
		String param="";
		int tmp=(value & 0xff);
		String stmp=Integer.toHexString(tmp);
		if(stmp.length()==1)
		{
			stmp="0"+stmp;
		}
		param+=stmp;
		stmp=Integer.toHexString((value>>8) & 0xff);
		if(stmp.length()==1)
		{
			stmp="0"+stmp;
		}
		param=stmp+param;
		return param;
	}
    
    /**
     * Returns the byte that makes the wrapping 8-bit sum of the first len bytes plus itself equal
     * zero; the byte sum wraps, and 256-sum cast back to byte is its negation. Example: 01 07 01
     * FF 07 sum to 15, so the result is 241 (0xF1).
     */
    private static byte CSCommandCheckSum(byte[] data, int len)
    {
    	 byte sum=0;
    	 for(int i=0;i<len;i++)
    	 {
    		 sum+=data[i];
    	 }
    	 return (byte)(256-sum);
    }
    
    /**
     * Builds a request frame from hex text whose first two bytes are category and sub-category and
     * whose remaining bytes follow the action byte. Example: action 0x07 with "01FF" gives 01 07
     * 01 FF 07 F1 00, seven bytes.
     */
    private static byte[] CSSDIGetCommandData(byte slaveaddress,int action,String READ_ARGS)
    {
    	 // A byte of 0x80 or more is negative in Java, so such an address is refused, as is a
    	 // negative action; null is the failure signal callers receive.
    	 if(slaveaddress<0||action<0) return  null;
    	 int READ_ARGSLen=READ_ARGS.length();
    	 int bufferLen=READ_ARGSLen;
    	 // Fewer than four characters cannot hold category and sub-category, so null is returned.
    	 if(bufferLen<4) return  null;
    	 byte arg;
    	 byte Category=0,Sub_Category=0;
    	 // Integer division drops a trailing odd character, so "01FF0" builds the same frame as
    	 // "01FF".
    	 bufferLen/=2;
    	 try
    	 {
    		 // A malformed category or sub-category pair is swallowed and leaves that byte 0,
    		 // while a malformed argument pair in the loop below throws NumberFormatException to
    		 // the caller.
    		 Category =(byte)(Integer.parseInt(READ_ARGS.substring(0,2), 16) & 0xff);
    		 Sub_Category= (byte)(Integer.parseInt(READ_ARGS.substring(2,4), 16) & 0xff);
    	 }
    	 catch(Exception e)
    	 {
    	 }
    	 // The pair count already covers category and sub-category; these additions reserve
    	 // address, length, action, terminator and checksum.
    	 bufferLen+=3+1;
    	 bufferLen++;// Check sum8    	 
    	 byte[] data=new byte[bufferLen];
    	 data[0]=slaveaddress;
    	 // The length byte counts the whole frame, checksum and trailing 0 included.
    	 data[1]=(byte)(bufferLen&0xff);
    	 data[2]=Category;
    	 data[3]=Sub_Category;
    	 data[4]=(byte)(action&0xff);
    	 // Argument bytes are everything except the five header bytes, the checksum and the
    	 // terminator; for a four-character READ_ARGS this is zero and the loop is skipped.
    	 int len=bufferLen-2-5;//Check Sum8 and 0x0000 is excepted
    	 for(int n=0;n<len;n++)
    	 {
    		 arg=(byte)(Integer.parseInt(READ_ARGS.substring(n*2+4,n*2+4+2), 16) & 0xff);
    		 data[n+5]=arg;
    	 }
    	 // The checksum covers every byte before it, header included, but not the terminating 0,
    	 // so it must be written after all argument bytes.
    	 data[bufferLen-2]=CSCommandCheckSum(data,bufferLen-2);
    	 data[bufferLen-1]=0;
    	 return data;
    }
    
    
    /**
     * Fixed 11-byte frame: category 0x0c, three zero bytes, command byte 0x37 and the ASCII
     * characters X and Y, with the checksum computed at build time over the first nine bytes.
     */
    public static byte[] SDIRemote()
    {
         int bufferLen=11;
    	 byte[] data=new byte[bufferLen];
    	 data[0]=SLAVEADDRESS;
    	 data[1]=(byte)(11&0xff);
    	 data[2]=0x0c;
    	 data[3]=0x00;
    	 data[4]=0x00;
    	 data[5]=0x00;
    	 data[6]=0x37;
    	 data[7]='X';
    	 data[8]='Y';
    	 data[9]=CSCommandCheckSum(data,bufferLen-2);
    	 data[10]=0;
    	 return data;
    }
    
    /**
     * Same layout as SDIRemote except command byte 0x38.
     */
    public static byte[] SDIRestart()
    {
         int bufferLen=11;
    	 byte[] data=new byte[bufferLen];
    	 data[0]=SLAVEADDRESS;
    	 data[1]=(byte)(11&0xff);
    	 data[2]=0x0c;
    	 data[3]=0x00;
    	 data[4]=0x00;
    	 data[5]=0x00;
    	 data[6]=0x38;
    	 data[7]='X';
    	 data[8]='Y';
    	 data[9]=CSCommandCheckSum(data,9);
    	 data[10]=0;
    	 return data;
    }
    
    
    /**
     * Builds a 14-byte frame that wraps a five-byte inner block (bytes 6 to 10) behind the 0x0c 00
     * 00 00 prefix. The inner block gets its own checksum at byte 11, and the outer checksum at
     * byte 12 covers bytes 0 to 11, inner checksum included, so the two checksum lines must run in
     * this order.
     */
    public static byte[] SDIGetOffsetPressureS430()
    {
    	int bufferLen=14;
    	byte[] data=new byte[bufferLen];
    	data[0]=SLAVEADDRESS;
    	data[1]=(byte)(bufferLen&0xff);
    	data[2]=0x0c;
    	data[3]=0x00;
    	data[4]=0x00;
    	data[5]=0x00;
    	data[6]=0x4a;  
    	
    	data[7]=0x03;
    	data[8]=0x0e;
    	data[9]=0x08;    	          
    	data[10]=0x05;                       
    	// bufferLen-9 is five, exactly the inner block copied from offset 6; here 4A+03+0E+08+05
    	// sums to 104, giving inner checksum 0x98.
    	byte[] tmp=new byte[bufferLen-9];
    	System.arraycopy(data,6,tmp,0,5);
    	 
    	data[11]=CSCommandCheckSum(tmp,tmp.length);
    	data[12]=CSCommandCheckSum(data,bufferLen-2);
    	data[13]=0;
    	return data;
    }
    
    /**
     * 18-byte nested frame whose nine-byte inner block at bytes 6 to 14 is 0x49, 0x01, a direction
     * pair, 0x04, then the slope float least significant byte first. Direction 0 selects c2 00;
     * any other value selects b1 03.
     */
    public static byte[] SDISetUserSlopS430(float slop,int direction)
    {
    	    int bufferLen=18;
	    	byte[] data=new byte[bufferLen];
	    	data[0]=SLAVEADDRESS;
	    	data[1]=(byte)(bufferLen&0xff);
	    	data[2]=0x0c;
	    	data[3]=0x00;
	    	data[4]=0x00;
	    	data[5]=0x00;
	    	data[6]=0x49;  

	    	data[7]=0x01;
	    	if(direction==0)
	    	{
	    		data[8]=(byte)0xc2;
	    		data[9]=0x00;
                }
	    	else
	    	{
	    		data[8]=(byte)0xb1;
	    		data[9]=0x03;
	    	}
	    	data[10]=0x04;                             
	    	int value=Float.floatToRawIntBits(slop);
	    	data[11] = (byte)(value & 0xff);
	    	data[12] = (byte)((value >> 8) & 0xff);
	    	data[13] = (byte)((value >> 16) & 0xff);
	    	// The byte cast keeps only the low 8 bits, so the arithmetic shift of a negative bit
	    	// pattern still yields the right top byte.
	    	data[14] = (byte)(value >> 24);
	    	byte[] tmp=new byte[bufferLen-9];
	    	System.arraycopy(data,6,tmp,0,9);
	    	// Inner checksum over bytes 6 to 14 is stored first because the outer checksum over
	    	// bytes 0 to 15 includes it.
	    	data[15]=CSCommandCheckSum(tmp,tmp.length);
	    	data[16]=CSCommandCheckSum(data,bufferLen-2);
	    	data[17]=0;
	    	return data;
    }
    
    /**
     * Same 18-byte nested layout as SDISetUserSlopS430, with fixed bytes 0e 08 where the direction
     * pair goes and the pressure offset float in bytes 11 to 14.
     */
    public static byte[] SDISetOffsetPressureS430(float PressOffset)
    {
    	    int bufferLen=18;
	    	byte[] data=new byte[bufferLen];
	    	data[0]=SLAVEADDRESS;
	    	data[1]=(byte)(bufferLen&0xff);
	    	data[2]=0x0c;
	    	data[3]=0x00;
	    	data[4]=0x00;
	    	data[5]=0x00;
	    	data[6]=0x49; 
	    	
	    	data[7]=0x01;
		   	data[8]=0x0e;
	    	data[9]=0x08;                              
	    	data[10]=0x04;                            
	    	int value=Float.floatToRawIntBits(PressOffset);
	    	data[11] = (byte)(value & 0xff);
	    	data[12] = (byte)((value >> 8) & 0xff);
	    	data[13] = (byte)((value >> 16) & 0xff);
	    	data[14] = (byte)(value >> 24);
	    	byte[] tmp=new byte[bufferLen-9];
	    	System.arraycopy(data,6,tmp,0,9);
	    	data[15]=CSCommandCheckSum(tmp,tmp.length);
	    	data[16]=CSCommandCheckSum(data,bufferLen-2);
	    	data[17]=0;
	    	return data;
    }

    /**
     * Builds a write frame: category and sub-category come from the first four characters of
     * READ_ARGS, and the parameter bytes from params go right after the action byte. For "0903",
     * action 0x05 and params "0000803f" (1.0f) the frame is 01 0B 09 03 05 00 00 80 3F 24 00.
     */
    private static byte[] CSSDISetCommandData(byte slaveaddress,int action,String READ_ARGS,String params)
    {
    	 if(slaveaddress<0||action<0) return  null;
    	 int READ_ARGSLen=READ_ARGS.length();
    	 if(READ_ARGSLen<4) return  null;
    	 int paramLength=params.length();
    	 byte arg;
    	 byte Category=0,Sub_Category=0;
    	 // An odd-length params loses its last character; only whole pairs count and are sent.
    	 paramLength/=2;
    	 // Counts every byte pair of READ_ARGS plus the parameter bytes; with the four-character
    	 // READ_ARGS every caller here passes, that is category, sub-category and parameters.
    	 int bufferLen=READ_ARGSLen/2+paramLength;
    	 try
    	 {
    		 Category =(byte)(Integer.parseInt(READ_ARGS.substring(0,2), 16) & 0xff);
    		 Sub_Category= (byte)(Integer.parseInt(READ_ARGS.substring(2,4), 16) & 0xff);
    	 }
    	 catch(Exception e)
    	 {
    	 }
    	 bufferLen+=3+1;
    	 bufferLen++;// Check sum8    	 
    	 byte[] data=new byte[bufferLen];
    	 data[0]=slaveaddress;
    	 data[1]=(byte)(bufferLen&0xff);
    	 data[2]=Category;
    	 data[3]=Sub_Category;
    	 data[4]=(byte)(action&0xff);
    	 for(int n=0;n<paramLength;n++)
    	 {
    		 // Non-hex parameter pairs throw NumberFormatException; only the category parse is
    		 // guarded.
    		 arg=(byte)(Integer.parseInt(params.substring(n*2,n*2+2), 16) & 0xff);
    		 data[n+5]=arg;
    	 }
    	 data[bufferLen-2]=CSCommandCheckSum(data,bufferLen-2);
    	 data[bufferLen-1]=0;
    	 return data;
         
    }
    
    
    /**
     * Looks up a profile factor for a diameter in SensorData.Tube_Plf, which needs at least 69
     * entries sorted by ascending Diameter. Inputs above entry 68 or below entry 0 clamp to that
     * end's EndProfile; others are interpolated linearly between the bracketing entries.
     */
    public static double VA300GetPLF(double Diameter)  
	{
		double PLF;
	    if (Diameter > SensorData.Tube_Plf[68].Diameter) PLF = SensorData.Tube_Plf[68].EndProfile;
	    else if(Diameter < SensorData.Tube_Plf[0].Diameter) PLF	= SensorData.Tube_Plf[0].EndProfile;
	    else
	    {
	        int i = 1;
	        double DX,DY,DF;
	        // Stops at the first entry whose Diameter exceeds the input; if none of 1 to 67 does,
	        // the loop leaves i at 68, so the last segment is used.
	        for (i=1;i<68;i++) if (Diameter < SensorData.Tube_Plf[i].Diameter) break;
	        DX = SensorData.Tube_Plf[i].Diameter - SensorData.Tube_Plf[i-1].Diameter;
	        DY = SensorData.Tube_Plf[i].EndProfile - SensorData.Tube_Plf[i-1].EndProfile;
	        DF = Diameter - SensorData.Tube_Plf[i-1].Diameter;
	        // Example: entries 50 (0.8) and 60 (0.9) with input 55 give DX 10, DY 0.1, DF 5, so DY
	        // becomes 0.05 and PLF 0.85.
	        DY *= (DF / DX);
	        PLF = SensorData.Tube_Plf[i-1].EndProfile + DY;
	    }
	    return PLF;
	}
    
	//////////////////////////////////////////////////////////////////////////////////
    //            Commnd initialization data;                  //
    //////////////////////////////////////////////////////////////////////////////////
    
    //
	// ACT_GET_DEVICE_ID: 0x04 0x01 0x07
	//
    public static byte[] ACT_GET_DEVICE_ID()
    {
    	// Category 01, sub-category FF, action 0x07 and no argument bytes, giving the seven-byte
    	// frame 01 07 01 FF 07 F1 00.
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)	return CSSDIGetCommandData(SLAVEADDRESS,0x07,"01FF");
    	else return null;
    }

    //
    // ACT_GET_DEVICE_INFO: 0x04 0x01 0x1C
    //
    public static byte[] ACT_GET_DEVICE_INFO()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)	return CSSDIGetCommandData(SLAVEADDRESS,0x1c,"01FF");
    	else return null;
    }

    //
    // ACT_IS_INLINE_TYPE: 0x04 0x09 0x49
    //
    public static byte[] ACT_IS_INLINE_TYPE()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)	return CSSDIGetCommandData(SLAVEADDRESS,0x49,"0903");
    	else return null;
    }

    //
    // ACT_GET_DEVICE_NAME: 0x04 0x09 0x51
    //
    public static byte[] ACT_GET_DEVICE_NAME()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)	return CSSDIGetCommandData(SLAVEADDRESS,0x51,"0903");
        else return null;
    }

    //
    // ACT_GET_SERIAL_NUMBER: 0x04 0x01 0x03
    //
    public static byte[] ACT_GET_SERIAL_NUMBER()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)	return CSSDIGetCommandData(SLAVEADDRESS,0x03,"01FF");
        else return null;
    }

    //
    // ACT_GET_CALI_DATE: 0x09 0x01 0x0B
    //
    public static byte[] ACT_GET_CALI_DATE()
    {
    	// The extra "00" pair becomes one argument byte after the action, making an 8-byte frame.
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)	return CSSDIGetCommandData(SLAVEADDRESS,0x0B,"090100");
    	else return null;
    }

    //
    // ACT_GET_ITEM_NUM: 0x04 0x01 0x24
    //
    public static byte[] ACT_GET_ITEM_NUM()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)  return CSSDIGetCommandData(SLAVEADDRESS,0x24,"01FF");
    	else return null;
    }

    //
    // ACT_GET_PRODUCTION_DATE: 0x04 0x01 0x26
    //
    public static byte[] ACT_GET_PRODUCTION_DATE()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)  return CSSDIGetCommandData(SLAVEADDRESS,0x26,"01FF");
    	else return null;
    }

    //
    // ACT_GET_FLOW_UNIT: 0x04 0x09 0x09
    //
    public static byte[] ACT_GET_FLOW_UNIT()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)  return CSSDIGetCommandData(SLAVEADDRESS,0x09,"0903");
    	else return null;
    }

    //
    // ACT_SET_FLOW_UNIT: 0x04 0x09 0x0A
    //
    public static byte[] ACT_SET_FLOW_UNIT(String unit)
    {
    	// The unit text is passed unpadded, so it must already be even-length hex; a single
    	// character is dropped by the pair count and no parameter byte is sent.
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)  return CSSDISetCommandData(SLAVEADDRESS,0x0A,"0903",unit);
    	else return null;
    }

    //
    // ACT_SET_PRESSURE_UNIT: 0x04 0x09 0x0C
    //
    public static byte[] ACT_SET_PRESSURE_UNIT(String unit)
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)  return CSSDISetCommandData(SLAVEADDRESS,0x0C,"0903",unit);
    	else return null;
    }

    
    //
    // ACT_GET_CONSUMPTION_UNIT: 0x04 0x09 0x67
    //
    public static byte[] ACT_GET_CONSUMPTION_UNIT()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDIGetCommandData(SLAVEADDRESS,0x67,"0903");
        else return null;
    }

    //
    // ACT_SET_CONSUMPTION_UNIT: 0x04 0x09 0x68
    //
    public static byte[] ACT_SET_CONSUMPTION_UNIT(String unit)
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDISetCommandData(SLAVEADDRESS,0x68,"0903",unit);
    	else return null;
    }
    
    //
    // ACT_GET_DIAMETER: 0x04 0x09 0x04
    //
    public static byte[] ACT_GET_DIAMETER()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDIGetCommandData(SLAVEADDRESS,0x04,"0903");
    	else return null;
    }
    
    // ACT_SET_DIAMETER: 0x04 0x09 0x05
    //
    public static byte[] ACT_SET_DIAMETER(float diameter)
    {    
    	// The diameter goes out as its four float bytes, least significant first, in an 11-byte
    	// frame.
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)   return CSSDISetCommandData(SLAVEADDRESS,0x05,"0903",floatToHexString(diameter));
    	else return null;
    }
    
    //
    // ACT_GET_CALI_GAS_INDEX: 0x09 0x03 0x17
    //
    public static byte[] ACT_GET_CALI_GAS_INDEX()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)  return CSSDIGetCommandData(SLAVEADDRESS,0x17,"090300");
        else return null;
    }
    
    //
    // ACT_GET_CALI_GAS_NAME: 0x09 0x03 0x5D
    //
    public static byte[] ACT_GET_CALI_GAS_NAME()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)  return CSSDIGetCommandData(SLAVEADDRESS,0x5D,"090300");
        else return null;
    }
    

    //
    // ACT_GET_CALI_GAS_TYPE: 0x09 0x03 0x1E
    //
    public static byte[] ACT_GET_CALI_GAS_TYPE()   //09 03 1E 01
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)  
    	{
	    	// A true gas index of -1 selects argument byte 00; any other index sends 01.
	    	if(SensorData.Flow_Settings_True_CaliGas.FlowSettingTrueGasIndex==-1)return CSSDIGetCommandData(SLAVEADDRESS,0x1E,"090300");
	    	else  return CSSDIGetCommandData(SLAVEADDRESS,0x1E,"090301");
    	}
        else return null;
    }
    
    //
    // ACT_GET_REF_TEMPERATURE: 0x04 0x09 0x14
    //
    public static byte[] ACT_GET_REF_TEMPERATURE()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)  return CSSDIGetCommandData(SLAVEADDRESS,0x14,"0903");
    	else return null;
    }

    //
    // ACT_SET_REF_TEMPERATURE: 0x04 0x09 0x15
    //
    public static byte[] ACT_SET_REF_TEMPERATURE(float param)
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDISetCommandData(SLAVEADDRESS,0x15,"0903",floatToHexString(param));
        else return null;
    }
    
    //
    // ACT_GET_REF_PRESSURE: 0x04 0x09 0x12
    //
    public static byte[] ACT_GET_REF_PRESSURE()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDIGetCommandData(SLAVEADDRESS,0x12,"0903");
    	else return null;
    }

    //
    // ACT_SET_REF_PRESSURE: 0x04 0x09 0x13
    //
    public static byte[] ACT_SET_REF_PRESSURE(float param)
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)  return CSSDISetCommandData(SLAVEADDRESS,0x13,"0903",floatToHexString(param));
    	else return null;
    }
    
    //
    // ACT_GET_GAS_TYPE: 0x04 0x09 0x06
    //
    public static byte[] ACT_GET_GAS_TYPE()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDIGetCommandData(SLAVEADDRESS,0x06,"0903");
        else return null;
    }

    //
    // ACT_SET_GAS_TYPE: 0x04 0x09 0x07
    //
    public static byte[] ACT_SET_GAS_TYPE(String Gas_Type)
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDISetCommandData(SLAVEADDRESS,0x07,"0903",Gas_Type);
        else return null;
    }
    
    //
    // ACT_GET_CALI_REF_TEMP_PRESSURE: 0x04 0x09 0x3A
    //
    public static byte[] ACT_GET_CALI_REF_TEMP_PRESSURE()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)  return CSSDIGetCommandData(SLAVEADDRESS,0x3A,"090300");
    	else return null;
    }
    
    //
    // ACT_GET_FILTER_GRADE: 0x04 0x09 0x12
    //
    public static byte[] ACT_GET_FILTER_GRADE()
    {
    	// Same action byte 0x12 as ACT_GET_REF_PRESSURE but sub-category 01 instead of 03, so the
    	// two frames differ in byte 3 and the checksum.
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDIGetCommandData(SLAVEADDRESS,0x12,"0901");
        else return null;
    }

    //
    // ACT_SET_FILTER_GRADE: 0x04 0x09 0x13
    //
    public static byte[] ACT_SET_FILTER_GRADE(String FILTER_GRADE)
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDISetCommandData(SLAVEADDRESS,0x13,"0901",FILTER_GRADE);
        else return null;
    }
    //
    // ACT_GET_USER_SLOPE: 0x09 0x03 0x38
    //
    public static byte[] ACT_GET_USER_SLOPE()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDIGetCommandData(SLAVEADDRESS,0x38,"090300");
        else return null;
    }
    
    //
    // ACT_SET_USER_SLOPE: 0x09 0x03 0x39
    //
    public static byte[] ACT_SET_USER_SLOPE(float slop)
    {
    	// A 00 byte precedes the slope's four float bytes, so five parameter bytes follow the
    	// action.
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDISetCommandData(SLAVEADDRESS,0x39,"0903","00"+floatToHexString(slop));
        else return null;
    }
    

    //
    // ACT_GET_SCALING: 0x04 0x09 0x18           04 09 18 00
    //
    public static byte[] ACT_GET_SCALING()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDIGetCommandData(SLAVEADDRESS,0x18,"0903");
        else return null;
    }
    
    //
    // ACT_SET_SCALING: 0x04 0x09 0x19
    //
    public static byte[] ACT_SET_SCALING(String ch_index,float scalelow,float scalehight)
    {
    	// Pads an odd-length channel string with one leading 0, so "1" becomes "01"; the low and
    	// high scale floats follow it.
    	if(ch_index.length()%2!=0)
    	{
    		ch_index="0"+ch_index;
    	}
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDISetCommandData(SLAVEADDRESS,0x19,"0903",ch_index+floatToHexString(scalelow)+floatToHexString(scalehight));
        else return null;
    }

	//
    // ACT_GET_OPTION_BOARD_INFO: 0x04 0x09 0x16
    //
    public static byte[] ACT_GET_OPTION_BOARD_INFO()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDIGetCommandData(SLAVEADDRESS,0x16,"0903");
    	else return null;
    }
    
   
    //
    // ACT_SENSOR_STATUS: 0x04 0x09 0x10
    //
    public static byte[] ACT_GET_SENSOR_STATUS()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDIGetCommandData(SLAVEADDRESS,0x10,"0903");
    	else return null;
    }
    
    public static byte[] cmdFlowrate()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)
    	{
    		// Status 1 together with sensor type 2 selects argument byte 06 instead of 02, with
    		// the trailing 01 the same. "04010201" yields 01 09 04 01 01 02 01 ED 00.
    		if((SensorData.SYS_INFO_DATA.SENSOR_STATUS==1)&&(SensorType.SensorType==2))
    			return CSSDIGetCommandData(SLAVEADDRESS,0x01,"04010601");
    		else return CSSDIGetCommandData(SLAVEADDRESS,0x01,"04010201");
    	}
    	else return null;
    }
    
    public static byte[] cmdVelocity()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)
    	{
    		// Same condition as cmdFlowrate, choosing argument byte 05 or 01.
    		if((SensorData.SYS_INFO_DATA.SENSOR_STATUS==1)&&(SensorType.SensorType==2))
    			return CSSDIGetCommandData(SLAVEADDRESS,0x01,"04010501");
    		else 	return CSSDIGetCommandData(SLAVEADDRESS,0x01,"04010101");
    	}
        else return null;
    }

    
    public static byte[] cmdComsumption()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDIGetCommandData(SLAVEADDRESS,0x01,"04010301");
        else return null;
    }
    
    public static byte[] cmdComsumptionr(int sensortype)
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) 
    	{
    		// Sensor type 2 sends argument byte 07; any other type sends 04.
    		if(sensortype==2)
    		{
    			if(SensorData.SYS_INFO_DATA.SENSOR_STATUS==1)
    				return CSSDIGetCommandData(SLAVEADDRESS,0x01,"04010701");
    			else return CSSDIGetCommandData(SLAVEADDRESS,0x01,"04010701");
    		}
    		else 	return CSSDIGetCommandData(SLAVEADDRESS,0x01,"04010401");
    	}
        else return null;
    }
    
    public static byte[] cmdTemperature(int sensortype)
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) 
    	{
    		// Type 2 asks for 04 and any other type for 05; the 05 frame is byte for byte the
    		// array GET_418TEMP_PARAMS returns.
    		if(sensortype==2)    return CSSDIGetCommandData(SLAVEADDRESS,0x01,"04010401");
    		else  return CSSDIGetCommandData(SLAVEADDRESS,0x01,"04010501");
    	}
        else return null;
    }
    
    public static byte[] ACT_GET_MEASUREMENT_VALUE()
    {    	
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)
    		return CSSDIGetCommandData(SLAVEADDRESS,0x01,"04010001");
    	else return null;
     }
    
    public static byte[] cmdGetMBusSetting()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) 
    	{
    		return CSSDIGetCommandData(SLAVEADDRESS,0x09,"0901");
    	}
        else return null;
    }
    
    /**
     * Category 02, sub-category 06, action 0x02, no argument bytes.
     */
    public static byte[] ACT_GET_MB485S_DRIVER_SETING()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)  
    	{
    		return CSSDIGetCommandData(SLAVEADDRESS,0x02,"0206");   	
    	}
    	else return null;
    }
    
    /**
     * Serialises the shared SensorData.MODBUS_DRIVER_SETTING in append order: seven two-byte
     * fields and two four-byte fields, each least significant byte first. That is 22 parameter
     * bytes and a 29-byte frame; values wider than their slot are cut to their low bytes.
     */
    public static byte[] ACT_SET_MB485M_DRIVER_SETING()
    {
        String params="";
        params+=BLECommand.shortToHexString(SensorData.MODBUS_DRIVER_SETTING.MB_SlaveAddress);
        params+=BLECommand.intToHexString(SensorData.MODBUS_DRIVER_SETTING.MB_BaudrateDword);
        params+=BLECommand.shortToHexString(SensorData.MODBUS_DRIVER_SETTING.MB_BaudrateIndex);
        params+=BLECommand.shortToHexString(SensorData.MODBUS_DRIVER_SETTING.MB_ParityFraming);
        params+=BLECommand.shortToHexString(SensorData.MODBUS_DRIVER_SETTING.MB_ResponseTimeOut);
        params+=BLECommand.shortToHexString(SensorData.MODBUS_DRIVER_SETTING.MB_ResponseDelay);
        params+=BLECommand.intToHexString(SensorData.MODBUS_DRIVER_SETTING.MB_InterframeSpacingUs);
        params+=BLECommand.shortToHexString(SensorData.MODBUS_DRIVER_SETTING.MB_InterframeSpacingChar);
        params+=BLECommand.shortToHexString(SensorData.MODBUS_DRIVER_SETTING.MB_TransmissionMode);   
        if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)  
    	{
    		return CSSDISetCommandData(SLAVEADDRESS,0x01,"0206",params);   	
    	}
        else return null;
    }
    
    /**
     * Same approach for SensorData.MBUS_DRIVER_SETTING: two one-byte, four two-byte and three
     * four-byte fields in append order, 22 parameter bytes and a 29-byte frame.
     */
    public static byte[] ACT_SET_MBUS_SETTING()
    {
        String params="";
        params+=BLECommand.byteToHexString(SensorData.MBUS_DRIVER_SETTING.PrimaryAddress);
        params+=BLECommand.intToHexString(SensorData.MBUS_DRIVER_SETTING.IdNumber);
        params+=BLECommand.shortToHexString(SensorData.MBUS_DRIVER_SETTING.FactoryCode);
        params+=BLECommand.byteToHexString(SensorData.MBUS_DRIVER_SETTING.Version);
        params+=BLECommand.intToHexString(SensorData.MBUS_DRIVER_SETTING.Baudrate);
        params+=BLECommand.intToHexString(SensorData.MBUS_DRIVER_SETTING.Fabrication);
        params+=BLECommand.shortToHexString(SensorData.MBUS_DRIVER_SETTING.ResponseDelay);
        params+=BLECommand.shortToHexString(SensorData.MBUS_DRIVER_SETTING.ResponseTimeout);
        params+=BLECommand.shortToHexString(SensorData.MBUS_DRIVER_SETTING.ReceiveTimeout);  
        if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)  
    	{
    		return CSSDISetCommandData(SLAVEADDRESS,0x0A,"0901",params);   	
    	}
        else return null;
    }
   
    public static byte[] ACT_GET_PULSE_SETTING()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDIGetCommandData(SLAVEADDRESS,0x20,"0903");
    	else return null;
    }
    
    public static byte[] ACT_SET_PULSE_SETTING(int param)
    {
    	
    	// The pulse setting goes out as a four-byte little-endian int.
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDISetCommandData(SLAVEADDRESS,0x21,"0903",BLECommand.intToHexString(param));
    	else return null;
    }

    public static byte[] ACT_GET_TEMPERATURE_UNIT()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDIGetCommandData(SLAVEADDRESS,0x69,"0903");
    	else return null;
    }

    public static byte[] ACT_SET_TEMPERATURE_UNIT(String unit)
    {
    	// One leading 0 evens an odd-length unit, so "3" becomes "03".
    	if(unit.length()%2!=0)
    	{
    		unit="0"+unit;
    	}
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDISetCommandData(SLAVEADDRESS,0x6A,"0903",unit);
    	else return null;
    }

    /**
     * When the response is at least 7 bytes, bytes 3 to 6 are read as a little-endian int and ORed
     * onto a starting value of 1. ORing never clears that bit, so res stays nonzero and the result
     * rests on byte 2: true when it is 0x3E, false otherwise. A response shorter than 3 bytes
     * throws ArrayIndexOutOfBoundsException.
     */
    public static boolean getDeviceResp(byte[] data)
    {
    	boolean ret=true;
        int res = 1;
        if (data.length>=7)
        {
            for (int i = 0; i < 4; i++)  res |= (data[i + 3] & 0xFF) << (i * 8);
        }
        if((res!=0)&&(data[2]!=0x3E)) return false;
        else return ret;
    }
    
    //
    // ACT_SET_CONSUMPTION: 0x04 0x09 0x0D
    //
    public static byte[] ACT_SET_CONSUMPTION(String direction,int value)
    {
    	String params="";
    	// Direction is evened to whole pairs, then the value follows as four little-endian bytes;
    	// direction "1" and value 10 give parameters "010a000000".
    	if(direction.length()%2!=0)
		{
    		direction="0"+direction;
		}
    	params=direction;
    	params+=intToHexString(value);
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDISetCommandData(SLAVEADDRESS,0x0D,"0903",params);
        else return null;
    }
    
    //
    // ACT_GET_FLOW_TYPE: 0x04 0x09 0x0e
    //
    public static byte[] ACT_GET_FLOW_TYPE()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDIGetCommandData(SLAVEADDRESS,0x0e,"0903");
        else return null;
    }
    
    
    //
    // ACT_GET_OVER_PRESSURE: 0x04 0x09 0x46
    //
    public static byte[] ACT_GET_OVER_PRESSURE()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDIGetCommandData(SLAVEADDRESS,0x46,"0903");
    	else return null;
    }
    
    //
    // ACT_SET_OVER_PRESSURE: 0x04 0x09 0x47
    //
    public static byte[] ACT_SET_OVER_PRESSURE(float pressure)
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDISetCommandData(SLAVEADDRESS,0x47,"0903",floatToHexString(pressure));
        else return null;
    }
    
    //
    // ACT_VA_ZERO_CALIBRATION: 0x04 0x09 0x73
    //
    public static byte[] ACT_VA_ZERO_CALIBRATION()
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) return CSSDIGetCommandData(SLAVEADDRESS,0x73,"0903");
    	else return null;
    }
    
    //
    // ACT_SET_FLOW_TYPE: 0x04 0x09 0x0f
    //
    public static byte[] ACT_SET_FLOW_TYPE(String flowtype,float Humidity,float FAD_Humidity,float FAD_Temperature,float FAD_Pressure)
    {
    	// Routes the parameters through CSSDIGetCommandData by appending them to "0903"; the frame
    	// is the same shape as a write. It carries a flow type byte then four floats, 17 parameter
    	// bytes and 24 bytes in all. Only a one-character flow type is padded.
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI)  
    	{
    		if(flowtype.length()==1)flowtype="0"+flowtype;
    		String params=flowtype;	
    		params+=BLECommand.floatToHexString(Humidity);
    		params+=BLECommand.floatToHexString(FAD_Humidity);
    		params+=BLECommand.floatToHexString(FAD_Temperature);
    		params+=BLECommand.floatToHexString(FAD_Pressure);
    		return CSSDIGetCommandData(SLAVEADDRESS,0x0f,"0903"+params);
    	}
        else return null;
    }
    
    
    //
    // ACT_CALCULATE_MIN_MAX_FLOW: 0x04 0x09 0x08
    //
    public static byte[] ACT_CALCULATE_MIN_MAX_FLOW(float diameter,float pop,float top,float gasconstant,String gastype,String flowunit,String flowtype,float Humidity,float FAD_Humidity,float FAD_Temperature,float FAD_Pressure)
    {
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) 
    	{	    
    		// Wire order: four floats, gas type byte, flow unit byte, flow type byte, then four
    		// more floats; 35 parameter bytes make a 42-byte frame.
    		String params=BLECommand.floatToHexString(diameter);
    		params+=BLECommand.floatToHexString(pop);
    		params+=BLECommand.floatToHexString(top);
    		params+=BLECommand.floatToHexString(gasconstant);
    		// A one-character gas type is padded to a pair; the flow unit after it is parsed as a
    		// decimal number, so "12" sends byte 0c and non-numeric text throws
    		// NumberFormatException.
    		if(gastype.length()==1)gastype="0"+gastype;
    	            params+=gastype;
    	     //only the low byte of the flow unit is sent;
    		params+=BLECommand.intToHexString(Integer.parseInt(flowunit)).substring(0, 2);
    		
    		if(flowtype.length()==1)flowtype="0"+flowtype;
    		params+=flowtype;	 //flow_type;
    		
    		params+=BLECommand.floatToHexString(Humidity);
    		params+=BLECommand.floatToHexString(FAD_Humidity);
    		params+=BLECommand.floatToHexString(FAD_Temperature);
    		params+=BLECommand.floatToHexString(FAD_Pressure);
    		return CSSDIGetCommandData(SLAVEADDRESS,0x08,"0903"+params);   	
    	}
        else return null;
    }


    /**
     * Pre-built form of what CSSDIGetCommandData gives for action 0x08 and "0903" with no
     * parameters; 0xE4 balances the byte sum of 28.
     */
    public static byte[] ACT_CALCULATE_MIN_MAX_FLOW_415()
	{
		byte[] data={0x01,0x07,0x09,0x03,0x08,(byte)0xE4,0};
	    return data;
	}

    
    ///
    /// 01 08 09 01 11 05
    public static byte[] WRITEMBUSANALOG()
	{
		// Same bytes as a write with sub-category 01, action 0x11 and one parameter byte 05; 0xD7
		// balances the sum of 41. SET_MBUS_MODE and SET_ANALOG_MODE differ only in that parameter
		// byte and its checksum.
		byte[] data={0x01,0x08,0x09,0x01,0x11,0x05,(byte)0xD7,0};
	    return data;
	}
    
    
    public static byte[] ACT_GET_VELO_END_RANGE()
	{
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) 
    	{
    		// The trailing 00 pair adds one argument byte to the request.
    		return CSSDIGetCommandData(SLAVEADDRESS,0x2C,"090300");
    	}
        else return null;
	}
    
    
    public static byte[] ACT_GET_SUPPORT_BIDIRECTIONAL()
	{
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) 
    	{
    		return CSSDIGetCommandData(SLAVEADDRESS,0x11,"0903");
    	}
        else return null;
	}
    public static byte[] ACT_GET_HW_VERSION()
	{
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) 
    	{
    		// Action 0x09 is also used by ACT_GET_FLOW_UNIT and cmdGetMBusSetting; category 01 and
    		// sub-category FF tell this one apart.
    		return CSSDIGetCommandData(SLAVEADDRESS,0x09,"01FF");
    	}
        else return null;
	}
    
    //(Insertion Settings)
    public static byte[] ACT_GET_FIXED_INSERTION_SETTING()
	{
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) 
    	{
    		return CSSDIGetCommandData(SLAVEADDRESS,0x1d,"0903");
    	}
        else return null;
	}
    
  //(Insertion Settings)
    public static byte[] ACT_ENABLE_FIXED_INSERTION_DEPTH(String enable)
	{
    	// Only a one-character flag is padded to a pair.
    	if(enable.length()==1) enable="0"+enable;
    	if(BLECommand.CSCOMMANDTYPE==BLECommand.CSCOMMANDSDI) 
    	{
    		return CSSDISetCommandData(SLAVEADDRESS,0x1C,"0903",enable);
    	}
        else return null;
	}

    public static byte[] ACT_GET_430ProductionDate()
	{
		// Fixed 11-byte frame with the 0x0c 00 00 00 prefix of the S430 builders; 0xB8 at byte 9
		// is the checksum over bytes 0 to 8.
		byte[] data={SLAVEADDRESS,0x0B,0x0C,0x00,0x00,0x00,0x32,0x0A,(byte)0xF4,(byte)0xB8,0};
	    return data;
	}

    public static byte[] ACT_GET_430CaliDate()
	{
		byte[] data=new byte[8];
		data[0]=SLAVEADDRESS;
		data[1]=0x08;
		data[2]=0x0C;
		data[3]=0x46;
		data[4]=0x08;
		data[5]=(byte)0xCA;
		// Checksum over the first six bytes is computed at build time, then the frame ends with 0.
		data[6]=CSCommandCheckSum(data,6);
		data[7]=0;
	    return data;
	}

    public static byte[] ACT_GSET_MEDIA_TEMP_OUTPUT_EN2()
	{
		// 0xDA balances the first five bytes, whose sum is 38.
		byte[] data={SLAVEADDRESS,0x07,0x09,0x01,0x14,(byte)0xda,0};
	    return data;
	}
    
    public static byte[] ACT_GSET_MEDIA_TEMP_OUTPUT_EN()
	{
		// Checksum 0x68 balances bytes 0 to 5 (sum 152), and the last byte is the 0 terminator.
		byte[] data={SLAVEADDRESS,0x08,0x09,0x03,(byte)0x83,0x00,(byte)0x68,0x00};
	    return data;
	}

    public static byte[] GET_418TEMP_PARAMS()
	{
		// Pre-built with checksum 0xEA, which balances the byte sum of 22.
		byte[] data={SLAVEADDRESS,0x09,0x04,0x01,0x01,0x05,0x01,(byte)0xea,0};
	    return data;
	}

    public static byte[] SET_MBUS_MODE()
	{
		// Parameter byte 02; 0xDA balances the sum of 38.
		byte[] data={SLAVEADDRESS,0x08,0x09,0x01,0x11,0x02,(byte)0xda,0};
	    return data;
	}
	
	public static byte[] SET_ANALOG_MODE()
	{
		// Parameter byte 00; 0xDC balances the sum of 36.
		byte[] data={SLAVEADDRESS,0x08,0x09,0x01,0x11,0x00,(byte)0xdc,0};
	    return data;
	}

	public static byte[] GET_PRESSURE_MEASUREMENT_EN()
	{
		// 0x6C balances the byte sum of 148.
		byte[] data={SLAVEADDRESS,0x08,0x09,0x03,0x7F,0x00,0x6C,0};
	    return data;
	}
	
	public static byte[] GET_418PRESSURE_PARAMS()
	{
		// Same layout as GET_418TEMP_PARAMS with argument byte 0E; 0xE1 balances the sum of 31.
		byte[] data={SLAVEADDRESS,0x09,0x04,0x01,0x01,0x0E,0x01,(byte)0xe1,0};
	    return data;
	}
	
	public static byte[] ACT_GET_LOG_EN()
	{
		// Category 03 request; 0xF2 balances the first six bytes, whose sum is 14.
		byte[] data={SLAVEADDRESS,0x08,0x03,0x01,0x01,0x00,(byte)0xF2,0};
	    return data;
	}
	
	public static byte[] ACT_GET_START_END_TIME()
	{
		byte[] data={SLAVEADDRESS,0x07,0x03,0x01,0x03,(byte)0xF1,0};
	    return data;
	}
	
	public static byte[] ACT_SET_LOG_EN(byte flag)
	{
		byte[] data=new byte[9];
		// flag is the last payload byte and the checksum over bytes 0 to 6 follows it, so flag 1
		// gives a sum of 17 and checksum 0xEF.
		data[0]=SLAVEADDRESS;data[1]=0x09;data[2]=0x03;data[3]=0x01;data[4]=0x01;data[5]=0x01;data[6]=flag;
		byte[] tmp=new byte[7];
		System.arraycopy(data,0,tmp,0,7);
		data[7]=CSCommandCheckSum(tmp,tmp.length);
		data[8]=0;
	    return data;
	}
	
	public static byte[] ACT_GET_LOG_EN_NumberOfSmaple()
	{
		// 0xF2 balances 1+7+3+1+2.
		byte[] data={SLAVEADDRESS,0x07,0x03,0x01,0x02,(byte)0xF2,0};
	    return data;
	}
	
	
	
	public static byte[] ACT_GET_LOG_EN_SmapleRate()
	{
		// 0xEF balances the byte sum of 17.
		byte[] data={SLAVEADDRESS,0x07,0x03,0x02,0x04,(byte)0xEF,0};
	    return data;
	}
	
	
	public static byte[] ACT_SET_LOG_EN_SmapleRate(int seconds)
	{
		byte[] data=new byte[11];
		data[0]=SLAVEADDRESS;		
		data[1]=0x0B;                     
		data[2]=0x03;		
		data[3]=0x02;		
		data[4]=0x03;                 //parameter Index
		// seconds goes out least significant byte first in bytes 5 to 8, so 60 is sent as 3c 00 00
		// 00 before the checksum over bytes 0 to 8.
		data[5]=(byte)(seconds&0xff);
		data[6]=(byte)((seconds >> 8) & 0xff);
		data[7]=(byte)((seconds >> 16) & 0xff);
		data[8]=(byte)(seconds >> 24);
		byte[] tmp=new byte[9];
		System.arraycopy(data,0,tmp,0,9);
		data[9]=CSCommandCheckSum(tmp,tmp.length);
		data[10]=0;
	    return data;
	}

    public static byte[] ACT_GET_USER_CALI_EN()
	{
		// 0x5C balances the byte sum of 164.
		byte[] data={SLAVEADDRESS,0x07,0x09,0x03,(byte)0x90,0x5C,0};
	    return data;
	}

    // status 1 enables the user calibration, any other value disables it
    public static byte[] ACT_SET_USER_CALI_EN(int status)
	{
		byte[] data=new byte[8];
		data[0]=SLAVEADDRESS;data[1]=0x08;data[2]=0x09;data[3]=0x03;data[4]=(byte)0x91;
		// Each branch stores a precomputed checksum: 0x59 for payload 01 (sum 167) and 0x5A for 00
		// (sum 166).
		if(status==1)
		{
			data[5]=0x01;data[6]=0x59;
		}
		else
		{
			data[5]=0x00;data[6]=0x5a;
		}
		data[7]=0;
	    return data;
	}
   
    // Get Velocity to Flow coefficient C2.
    public static byte[] ACT_GET_VELO2FLOW_COEFF()
	{
		// 0x5A balances the byte sum of 166.
		byte[] data={SLAVEADDRESS,0x07,0x09,0x03,(byte)0x92,0x5A,0};
	    return data;
	}
    
    // Get the velocity factory default value.
    public static byte[] ACT_GET_FACTORY_VELO()
	{
		// 0x59 balances the byte sum of 167.
		byte[] data={SLAVEADDRESS,0x07,0x09,0x03,(byte)0x93,0x59,0};
	    return data;
	}
    
    public static byte[] ACT_GET_NUM_OF_CALI_POINTS()
	{
    	byte[] data=new byte[8];
    	data[0]=SLAVEADDRESS;                
    	data[1]=0x08;		
    	data[2]=0x09;		
    	data[3]=0x03;		
    	data[4]=0x28;                     
    	data[5]=0x04;                 
    	// Checksum over the first six bytes; byte 5 is fixed at 04 here, while the overload below
    	// takes it as gasindex.
    	data[6]=CSCommandCheckSum(data,data.length-2);
    	data[7]=0;			
	    return data;
	}
    
    public static byte[] ACT_GET_NUM_OF_CALI_POINTS(byte gasindex)
	{
    	byte[] data=new byte[8];
    	data[0]=SLAVEADDRESS;                
    	data[1]=0x08;		
    	data[2]=0x09;		
    	data[3]=0x03;		
    	data[4]=0x28;                     
    	// The caller's gas index replaces the fixed 04, and the checksum below follows it.
    	data[5]=gasindex;                 
    	data[6]=CSCommandCheckSum(data,data.length-2);
    	data[7]=0;			
	    return data;
	}
    
   public static byte[] ACT_GET_VOLTAGE_DIVISION(int num)
	{

	    	byte[] data=new byte[9];
			data[0]=SLAVEADDRESS;		
			data[1]=0x09;                     
			data[2]=0x09;		
			data[3]=0x03;		
			data[4]=0x2A;
			data[5]=0x04;      
			// num is cut to its low 8 bits, so 300 is sent as 44; the checksum covers bytes 0 to
			// 6.
			data[6]=(byte)num;
			byte[] tmp=new byte[data.length-2];
	    	System.arraycopy(data,0,tmp,0,tmp.length);
	    	data[7]=CSCommandCheckSum(tmp,tmp.length);
	    	data[8]=0;				
	    	return data;
	}
   

   
   public static byte[] ACT_GET_CALI_POINTS(int num)
	{
	    	byte[] data=new byte[9];
			data[0]=SLAVEADDRESS;		
			data[1]=0x09;                     
			data[2]=0x09;		
			data[3]=0x03;		
			data[4]=0x3E;
			data[5]=0x04;      
			// Same nine-byte layout as ACT_GET_VOLTAGE_DIVISION with action byte 0x3E.
			data[6]=(byte)num;
			byte[] tmp=new byte[data.length-2];
	    	System.arraycopy(data,0,tmp,0,tmp.length);
	    	data[7]=CSCommandCheckSum(tmp,tmp.length);
	    	data[8]=0;				
	    	return data;
	}
  
   public static byte[] ACT_SET_NUM_OF_CALI_POINTS(int num)
	{

	    	byte[] data=new byte[9];
			data[0]=SLAVEADDRESS;		
			data[1]=0x09;
			data[2]=0x09;		
			data[3]=0x03;		
			data[4]=0x29;
			data[5]=0x04;      
			// Same nine-byte layout with action byte 0x29 and the point count cut to 8 bits.
			data[6]=(byte)num;
			byte[] tmp=new byte[data.length-2];
	    	System.arraycopy(data,0,tmp,0,tmp.length);
	    	data[7]=CSCommandCheckSum(tmp,tmp.length);
	    	data[8]=0;				
	    	return data;
	}
   
   // each point is sent as the 4 little-endian bytes of its float value
   public static byte[] ACT_SET_VOLTAGE_DIVISION(int num,SensorData.Point[] points)
	{
	    	// Frame size is 9 plus 4 per point, so 3 points give 21 bytes; the length byte keeps
	    	// only the low 8 bits, so up to 61 points fit it.
	    	byte[] data=new byte[9+4*points.length];
			data[0]=SLAVEADDRESS;		
			data[1]=(byte)(data.length&0xff); 
			data[2]=0x09;		
			data[3]=0x03;		
			data[4]=0x2B;
			data[5]=0x04;      
			data[6]=(byte)num;
			for(int n=0;n<points.length;n++)
			{ 
				
				// floatToIntBits maps every NaN to one bit pattern, unlike floatToRawIntBits in
				// the hex helpers; other values encode identically.
				int value=Float.floatToIntBits(points[n].getFacVel());
		        data[7 + n * 4] = (byte)(value & 0xFF);	
		        data[8 + n * 4] = (byte)((value >> 8) & 0xFF);
		        data[9 + n * 4] = (byte)((value >> 16) & 0xFF);
		        data[10 + n * 4] = (byte)(value >> 24);			    				     
			}
			data[data.length-2]=CSCommandCheckSum(data,data.length-2);
			data[data.length-1]=0;
			return data;
	}
   
   
   public static byte[] ACT_SET_CALI_POINTS(int num,SensorData.Point[] points)
	{
	    	byte[] data=new byte[9+4*points.length];
			data[0]=SLAVEADDRESS;		
			data[1]=(byte)(data.length&0xff); 
			data[2]=0x09;		
			data[3]=0x03;		
			data[4]=0x3F;
			data[5]=0x04;   
			data[6]=(byte)num;
			for(int n=0;n<points.length;n++)
			{ 
				
				// Sends each point's reference velocity, where ACT_SET_VOLTAGE_DIVISION sends the
				// factory velocity.
				int value=Float.floatToIntBits(points[n].getRefVel());
		        data[7 + n * 4] = (byte)(value & 0xFF);	
		        data[8 + n * 4] = (byte)((value >> 8) & 0xFF);
		        data[9 + n * 4] = (byte)((value >> 16) & 0xFF);
		        data[10 + n * 4] = (byte)(value >> 24);			    				     
			}
			data[data.length-2]=CSCommandCheckSum(data,data.length-2);
			data[data.length-1]=0;
			return data;
	}
   
   // A1 coefficients first, then A0, each as 4 little-endian float bytes
   public static byte[] ACT_SET_CALI_COEFF(int num,Float[] A0,Float[] A1)
	{
	    	// Size assumes A0 has as many entries as A1: two of each give 9 + 16 = 25 bytes. A
	    	// longer A0 writes past the array, and a null element throws NullPointerException when
	    	// unboxed.
	    	byte[] data=new byte[9+4*A1.length*2];
			data[0]=SLAVEADDRESS;		
			data[1]=(byte)(data.length&0xff); 
			data[2]=0x09;		
			data[3]=0x03;		
			data[4]=0x64;
			data[5]=0x04;      
			data[6]=(byte)num;
			for(int n=0;n<A1.length;n++)
			{ 
				
				int value=Float.floatToIntBits(A1[n]);
		        data[7 + n * 4] = (byte)(value & 0xFF);	
		        data[8 + n * 4] = (byte)((value >> 8) & 0xFF);
		        data[9 + n * 4] = (byte)((value >> 16) & 0xFF);
		        data[10 + n * 4] = (byte)(value >> 24);			    				     
			}
			for(int n=0;n<A0.length;n++)
			{ 
				int value=Float.floatToIntBits(A0[n]);
		        // The A0 block starts right after the A1 block, at offset 7 + 4 * A1.length.
		        data[7+A1.length*4 + n * 4] = (byte)(value & 0xFF);	
		        data[8+A1.length*4 + n * 4] = (byte)((value >> 8) & 0xFF);
		        data[9+A1.length*4 + n * 4] = (byte)((value >> 16) & 0xFF);
		        data[10+A1.length*4 + n * 4] = (byte)(value >> 24);			    				     
			}
			// Checksum covers everything but the last two bytes and is written after both
			// coefficient blocks.
			data[data.length-2]=CSCommandCheckSum(data,data.length-2);
			data[data.length-1]=0;
			return data;
	}
  
}
