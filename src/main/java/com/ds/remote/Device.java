/*
 * Holds the remote's shared state as static fields: chosen device type, device and group indices,
 * learn and recognition flags, and the last key value. It also maps device types to localized
 * titles and declares the native methods that talk to the infrared engine. It defines the numeric
 * codes used with that engine: address slots, system-flag bits, learn states, command bytes and
 * per-type group limits. set_default_device fills the selection fields from the region choice in
 * Public, and get_RemoteRxData repackages the native receive buffer into a tagSerialPortRx.
 */
package com.ds.remote;

import android.content.Context;
import android.content.res.AssetManager;

public class Device{

	/**
	 * The declaration order sets each constant's ordinal, which the int overload of get_title and
	 * m_device depend on, so reordering or inserting constants changes which stored numbers match
	 * which type.
	 */
	public enum DEVICE_TYPE
	{
		C_AUX_DEVICE,
		C_DVB_DEVICE,
		C_STB_DEVICE,
		C_ATV_DEVICE,
		C_CTV_DEVICE,
		C_DVD_DEVICE,
		C_ARC_DEVICE
	};

	/**
	 * These tmp_ fields are kept apart from the m_ selection fields below, and set_default_device
	 * does not reset them.
	 */
	public static DEVICE_TYPE tmp_device_type;
	public static String tmp_brand;
	public static String tmp_group_list;
	public static boolean tmp_force_exit;
	
	/**
	 * Every field here is public, static and non-final, so any code can change the current
	 * selection.
	 */
	public static DEVICE_TYPE m_device_type;
	public static int m_device;
	public static int m_group;
	public static int m_arc_group;
	public static int m_arc_group_1;
	public static int m_arc_group_2;
	public static int m_arc_group_3;	
	public static int m_favorite_id;
	public static boolean b_learn_mode;
	public static boolean b_recognition_mode;
	
	public static int   m_keyval;		
	
	/**
	 * Tests each type in turn and returns the Language text for its key; a null type matches no
	 * test and yields an empty string.
	 */
	public static String get_title(Context context, DEVICE_TYPE device_type)
	{
		if(device_type == Device.DEVICE_TYPE.C_ATV_DEVICE) return Language.get(context, "atv");
		if(device_type == Device.DEVICE_TYPE.C_STB_DEVICE) return Language.get(context, "stb");
		if(device_type == Device.DEVICE_TYPE.C_ARC_DEVICE) return Language.get(context, "air");	
		if(device_type == Device.DEVICE_TYPE.C_AUX_DEVICE) return Language.get(context, "aux");
		if(device_type == Device.DEVICE_TYPE.C_CTV_DEVICE) return Language.get(context, "ctv");	
		if(device_type == Device.DEVICE_TYPE.C_DVB_DEVICE) return Language.get(context, "dvb");
		if(device_type == Device.DEVICE_TYPE.C_DVD_DEVICE) return Language.get(context, "dvd");	
		
		return "";
	}


	/**
	 * Takes a stored ordinal instead of an enum, so m_device can be passed directly; for example 2
	 * matches C_STB_DEVICE and gives the "stb" text, while a value outside 0 to 6 gives an empty
	 * string.
	 */
	public static String get_title(Context context, int	dev)
	{
		if(dev == Device.DEVICE_TYPE.C_ATV_DEVICE.ordinal()) return Language.get(context, "atv");
		if(dev == Device.DEVICE_TYPE.C_STB_DEVICE.ordinal()) return Language.get(context, "stb");
		if(dev == Device.DEVICE_TYPE.C_ARC_DEVICE.ordinal()) return Language.get(context, "air");	
		if(dev == Device.DEVICE_TYPE.C_AUX_DEVICE.ordinal()) return Language.get(context, "aux");
		if(dev == Device.DEVICE_TYPE.C_CTV_DEVICE.ordinal()) return Language.get(context, "ctv");	
		if(dev == Device.DEVICE_TYPE.C_DVB_DEVICE.ordinal()) return Language.get(context, "dvb");
		if(dev == Device.DEVICE_TYPE.C_DVD_DEVICE.ordinal()) return Language.get(context, "dvd");	
		
		return "";
	}
	
	public enum OPERATION
	{
		HB_IOCTL_INIT,
		HB_IOCTL_TIMER100,
		HB_IOCTL_TIMER500,
		HB_IOCTL_CREATE_IRDevice,
		HB_IOCTL_Delete_Device,
		HB_IOCTL_KeyDn,
		HB_IOCTL_KeyUp,	
		HB_IOCTL_Change_Device,
		HB_IOCTL_IRRX_BEGIN,
		HB_IOCTL_ARC_IRRX,
		HB_IOCTL_IRRX_END,			
		HB_IOCTL_Send_LenCode,		
		HB_IOCTL_Send_ArcLenCode,
		HB_IOCTL_RX_ICVER,
		HB_IOCTL_RX_PRO,
	
		HB_IOCTL_SEND_Search,		
	};
	
	/**
	 * Resets m_device to the region default's ordinal and zeroes every group index and the
	 * favorite id; m_device_type, the mode flags and the tmp_ fields keep their values.
	 */
	public static void set_default_device()
	{
		m_device   = Device.get_default_device_type().ordinal();
		m_group    = 0;
		m_arc_group= 0;
		m_arc_group_1 = 0;
		m_arc_group_2 = 0;
		m_arc_group_3 = 0;
		m_favorite_id=0;
	}
	
	/**
	 * The america library gets its own default type, and every other library falls back to the
	 * Asia default.
	 */
	public static DEVICE_TYPE get_default_device_type()
	{
		if(Public.group_library == Public.GROUP_LIBRARY.america)
			return Public.DEFAULT_DEVICE_TYPE_AMERICA;	
		return Public.DEFAULT_DEVICE_TYPE_ASIA;
	}
	
	
	/**
	 * These are JNI bindings; a native library that provides them must be loaded before any of
	 * them is called.
	 */
	public static native int HBFILEOpen(AssetManager assetManager, String path, int codeLen);   
	public static native int HBFILEClose();   
	public static native int HBioctl(int addr, Object addata);
	public static native short[] HBioctlGetRemoteRxData();
	public static native int HBioctlGetArcGroupNum(int[] buf);
	public static native byte[] HBioctlGetArDispData();
	public static native int HBioctlSetAdrVar(Object addata);

	public static native byte[] HBioctlGetAdrVar();

	/**
	 * Needs at least three elements from the native buffer. The first is cast to byte, which keeps
	 * only its low 8 bits, so 0x0105 becomes 0x05; the second and third are copied unchanged as
	 * length and position.
	 */
	public static tagSerialPortRx get_RemoteRxData()
	{
		short[] w = HBioctlGetRemoteRxData();
		tagSerialPortRx data = new tagSerialPortRx();
		data.RemoteCMD = (byte)w[0];	
		data.wRxLen = w[1];		
		data.wRxPos = w[2];
		return data;
	}	
	
	public static String urc_excode_file = "urc_excode.Bin";
	public static String arc_excode_file = "arc_excode.bin";
	
	/**
	 * Slot addresses run from 0x01 to 0x0D, and ADR_VAR_LEN is the next value after them, 0x0E.
	 */
	public static int ADR_TMP = 0x01;	
	public static int ADR_FANLEV = 0x02;	
	public static int ADR_FANDIR	= 0x03;					
	public static int ADR_AFANDIR = 0x04;			
	public static int ADR_MFANDIR= 0x05;				
	public static int ADR_CKHOUR	= 0x06;												
	public static int ADR_TIMEON	= 0x07;													
	public static int ADR_TIMEOFF=  0x08;														
	public static int ADR_KEYVAL=   0x09;													
	public static int ADR_SYSFLAG	= 0x0A;	
	
	public static int ADR_TMSTATE7	= 0x0B;
	public static int ADR_TMSTATE3	= 0x0C;
	public static int ADR_CKMIN     = 0x0D;
	public static int ADR_VAR_LEN   = 0x0E;	
		
	public static int ADR_VAR_START = 0x0;
	/**
	 * Has no initializer, so it starts at 0, the same value as ADR_VAR_START.
	 */
	public static int ADR_MODE;	
	
	public static int ADSF_POWER 			= 0;					
	public static int ADSF_SLEEP				= 1;			
	public static int ADSF_HEAT 					= 2;			
	public static int ADSF_TIME						= 3;				
	public static int ADSF_STRONG 				= 4;	
	public static int ADSF_LIGHT  				= 5;	
	public static int ADSF_AIRCLEAR 			= 6;	
	public static int ADSF_ECONOMIC 			= 7;
	
	/**
	 * Each mask sets the single bit named by its ADSF_ index, for example SYSFLAG_STRONG = 1 << 4
	 * = 0x10, so all eight fit in one byte from 0x01 to 0x80.
	 */
	public static int SYSFLAG_POWER 			= (1 << ADSF_POWER);					
	public static int SYSFLAG_SLEEP				= (1 << ADSF_SLEEP);			
	public static int SYSFLAG_HEAT 					= (1 << ADSF_HEAT);			
	public static int SYSFLAG_TIME						= (1 << ADSF_TIME);				
	public static int SYSFLAG_STRONG 				= (1 << ADSF_STRONG);	
	public static int SYSFLAG_LIGHT  				= (1 << ADSF_LIGHT);	
	public static int SYSFLAG_AIRCLEAR 		= (1 << ADSF_AIRCLEAR);	
	public static int SYSFLAG_ECONOMIC 		= (1 << ADSF_ECONOMIC);	

	/**
	 * Has no initializer, so it starts at 0, which no LEN_ state below uses.
	 */
	public static int NO_LEARN_DATA;		
	public static int LENTIMEOUT 		= 0x80;
	//LEN_OK
	public static int LEN_DOING = 1;
	public static int LEN_OK = 2;	
	public static int LEN_ERROR = 3;	

	/**
	 * Command codes for the universal remote and the air conditioner are grouped separately, and
	 * their values interleave: 0x01, 0x03 and 0x05 to 0x08 versus 0x02, 0x04 and 0x0A to 0x0D.
	 */
	public static int CMD_URC_INDEX		 = 0x01;	
	public static int CMD_URC_FID        = 0x03;	
	public static int CMD_IRIC_VER       = 0x08;	
	public static int CMD_FILE_DATA      = 0x05;	
	public static int CMD_LEN_START		   = 0x06;	
	public static int CMD_LEN_DATA       = 0x07;		
	
	public static int CMD_ARC_INDEX      = 0x02;	
	public static int CMD_ARC_FID        = 0x04;		
	public static int CMD_ARC_VAR        = 0x0A;	
	public static int CMD_ARC_LEN_START		= 0x0C;	
	public static int CMD_ARC_LEN_DATA    = 0x0D;	      
	
	public static int SEND_CODE = 1;			
	public static int SEND_END = 0x11;				


	public static int UPDATE_ARC_DISP			= 0xF0;		


	/**
	 * Each limit pairs with one DEVICE_TYPE, and the air-conditioner limit is the largest, at
	 * 1000.
	 */
	public static int C_AUX_GROUP_MAX 			= 501;
	public static int C_DVB_GROUP_MAX 			= 372;
	public static int C_STB_GROUP_MAX 			= 213;
	public static int C_ATV_GROUP_MAX 			= 550;
	public static int C_CTV_GROUP_MAX 			= 360;
	public static int C_DVD_GROUP_MAX 			= 315;
	
	public static int C_ARC_GROUP_MAX 		= 1000;

}
