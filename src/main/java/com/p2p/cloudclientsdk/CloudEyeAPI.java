/*
 * Gives Java code access to a set of native client libraries for cameras and recorders: a static
 * block loads six shared libraries, and the class then exposes the native functions as static
 * methods next to integer constants for result codes, message types, live and playback control
 * commands, PTZ commands, stream, frame, audio, alarm and configuration codes. Apart from library
 * loading and two plain methods that return 0, all behaviour is native. Callers keep the ints,
 * booleans and longs these methods return. No Java-side state is shared between calls.
 */
package com.p2p.cloudclientsdk;

/**
 * Every field and method is static, so the class is used without creating an instance.
 */
public class CloudEyeAPI
{ 
  
  /**
   * Runs once, when the class is initialized. Reading one of the int constants does not trigger
   * it, because javac inlines compile-time constants; the first call to a static method does.
   */
  static 
  {
    // One try covers all six loads, so if a load throws, the loads after it are skipped. Because
    // the Throwable is caught, class initialization still completes, and any native method whose
    // library did not load throws UnsatisfiedLinkError when it is called.
    try 
    {
      //加载库文件
      System.loadLibrary("cloud_eye");
      // System.loadLibrary maps each name to a platform file name, for example
      // libcloud_client_sdk.so on Linux or Android. A second call with a name already loaded is
      // ignored.
      System.loadLibrary("cloud_client_sdk");
      System.loadLibrary("p2p_client");
      System.loadLibrary("p2p_client_sdk");
      System.loadLibrary("parse_sdk");
      System.loadLibrary("utility");
	} catch (Throwable t)
	{}
  }

  //通过库函数返回获取错误码
  public static final int CLOUDEYE_RESULTCODE_SUCC	              = 0; 
  /**
   * The codes run from 0 to 31 without gaps, so a returned value is matched by equality; for
   * example, 19 is CLOUDEYE_RESULTCODE_RECVTIMEOUT.
   */
  public static final int CLOUDEYE_RESULTCODE_FAILED	              = 1; 
  public static final int CLOUDEYE_RESULTCODE_VERSIONMISMATCH	      = 2; 
  public static final int CLOUDEYE_RESULTCODE_NOINIT	              = 3; 
  public static final int CLOUDEYE_RESULTCODE_NOSTART                = 4; 
  public static final int CLOUDEYE_RESULTCODE_HASINIT                = 5; 
  public static final int CLOUDEYE_RESULTCODE_HASUNINIT              = 6; 
  public static final int CLOUDEYE_RESULTCODE_HASSTARTED             = 7; 
  public static final int CLOUDEYE_RESULTCODE_UNSUPPORTED            = 8; 
  public static final int CLOUDEYE_RESULTCODE_INVALIDPARAM           = 9; 
  public static final int CLOUDEYE_RESULTCODE_INVALIDPHANDLE         = 10; 
  public static final int CLOUDEYE_RESULTCODE_INVALIDUSER            = 11; 
  public static final int CLOUDEYE_RESULTCODE_NOMEM                  = 12; 
  public static final int CLOUDEYE_RESULTCODE_NOHANDLE               = 13; 
  public static final int CLOUDEYE_RESULTCODE_BUFFERTOOSMALL         = 14; 
  public static final int CLOUDEYE_RESULTCODE_CONNECTFAILED          = 15; 
  public static final int CLOUDEYE_RESULTCODE_SENDFAILED             = 16; 
  public static final int CLOUDEYE_RESULTCODE_RECVFAILED             = 17; 
  public static final int CLOUDEYE_RESULTCODE_CONNECTTIMEOUT         = 18; 
  public static final int CLOUDEYE_RESULTCODE_RECVTIMEOUT            = 19; 
  public static final int CLOUDEYE_RESULTCODE_AUTHENTICATIONERROR    = 20; 
  public static final int CLOUDEYE_RESULTCODE_NORIGHT	              = 21; 
  public static final int CLOUDEYE_RESULTCODE_CALLP2PNETAPIERROR     = 22; 
  public static final int CLOUDEYE_RESULTCODE_DEVEXCEPTION           = 23; 
  public static final int CLOUDEYE_RESULTCODE_SERIALIZEDATAERROR     = 24; 
  public static final int CLOUDEYE_RESULTCODE_DESERIALIZEDATAERROR   = 25; 
  public static final int CLOUDEYE_RESULTCODE_OVERMAXNUM	      = 26; 
  public static final int CLOUDEYE_RESULTCODE_GETRESPONSETIMEOUT     = 27; 
  public static final int CLOUDEYE_RESULTCODE_INVALIDFUNCTION        = 28; 
  public static final int CLOUDEYE_RESULTCODE_CALLDEVAPIERROR        = 29; 
  public static final int CLOUDEYE_RESULTCODE_HASCALL                = 30; 
  /**
   * HANDLEEXIST at 31 is the highest result code defined here.
   */
  public static final int CLOUDEYE_RESULTCODE_HANDLEEXIST            = 31; 
  
  
  //命令类型定义
  public static final int CloudSdk_Message_Login              = 0xA000;  //登录
  /**
   * The message types form one contiguous hex run from 0xA000 (40960) to 0xA016 (40982), 23 values
   * in all.
   */
  public static final int CloudSdk_Message_Logout	   				= 0xA001;  //注销
  public static final int CloudSdk_Message_RealPlay			  	= 0xA002;  //开启实时音视频数据
  public static final int CloudSdk_Message_StopRealPlay 			= 0xA003;  //停止实时音视频数据数据
  public static final int CloudSdk_Message_ControlRealPlay		= 0xA004;  //控制实时音视频数据
  public static final int CloudSdk_Message_ZeroRealPlay			  = 0xA005;  //开启零通道数据
  public static final int CloudSdk_Message_StopZeroRealPlay 	= 0xA006;  //关闭零通道数据数据
  public static final int CloudSdk_Message_Replay			  		= 0xA007;  //开始查询回放数据
  public static final int CloudSdk_Message_StopReplay		  	= 0xA008;  //停止查询回放数据
  public static final int CloudSdk_Message_ControlReplay		  	= 0xA009;  //控制回放
  public static final int CloudSdk_Message_AddAlarm		  	    = 0xA00A;  //添加报警
  public static final int CloudSdk_Message_DelAlarm		  	    = 0xA00B;  //删除报警
  public static final int CloudSdk_Message_AlarmInfo		  	    = 0xA00C;  //报警信息
  public static final int CloudSdk_Message_ControlPTZ		  	= 0xA00D;  //云台控制
  public static final int CloudSdk_Message_FindFile		  	    = 0xA00E;  //查询录像文件
  public static final int CloudSdk_Message_Talk		  	        = 0xA00F;  //开启对讲
  public static final int CloudSdk_Message_StopTalk		  	    = 0xA010;  //停止对讲
  
  /**
   * GetConfig and SetConfig differ only in the last bit, 0xA011 against 0xA012.
   */
  public static final int CloudSdk_Message_GetConfig	  	    = 0xA011;  //获取配置
  public static final int CloudSdk_Message_SetConfig	  	    = 0xA012;  //设置配置
	
  public static final int CloudSdk_Message_TranControl	    	= 0xA013;  //透传控制命令
  /**
   * The v2 stop messages, 0xA014 and 0xA015, are values distinct from StopRealPlay 0xA003 and
   * StopReplay 0xA008.
   */
  public static final int CloudSdk_Message_StopRealPlayv2 	  = 0xA014;  //停止实时音视频数据数据
  public static final int CloudSdk_Message_StopReplayv2		  = 0xA015;  //停止查询回放数据
  public static final int CloudSdk_Message_SearchDev		    = 0xA016;  //局域网内搜索已配置了sdk信息的设备
  
  //实时预览控制命令
  public static final int CLOUDEYE_CONTROLREALPLAY_PLAYAUDIO        = 1;  //开启音频
  /**
   * The live-view control codes run from 1 to 8. They overlap numerically with the replay control
   * codes below, so an int means different commands depending on which control method receives it.
   */
  public static final int CLOUDEYE_CONTROLREALPLAY_STOPAUDIO        = 2;  //关闭音频
  public static final int CLOUDEYE_CONTROLREALPLAY_SWITCHSTREAMTYPE = 3;  //切换码流
  public static final int CLOUDEYE_CONTROLREALPLAY_ADDCHAN          = 4;  //添加通道
  public static final int CLOUDEYE_CONTROLREALPLAY_DELCHAN          = 5;  //删除通道
  public static final int CLOUDEYE_CONTROLREALPLAY_ADDZEROCHAN      = 6;  //添加零通道
  public static final int CLOUDEYE_CONTROLREALPLAY_DELZEROCHAN      = 7;  //删除零通道
  public static final int CLOUDEYE_CONTROLREALPLAY_SWITCHZEROCHAN   = 8;  //切换零通道
  
  //回放控制命令
  public static final int CLOUDEYE_CONTROLREPLAY_PLAY             = 1;   //播放
  /**
   * The replay codes run from 1 to 11. For example, 3 is REPEAT here but SWITCHSTREAMTYPE in the
   * live-view group, and 4 is PLAYAUDIO here but ADDCHAN there.
   */
  public static final int CLOUDEYE_CONTROLREPLAY_PAUSE            = 2;   //暂停
  public static final int CLOUDEYE_CONTROLREPLAY_REPEAT           = 3;   //恢复
  public static final int CLOUDEYE_CONTROLREPLAY_PLAYAUDIO        = 4;   //开启音频
  public static final int CLOUDEYE_CONTROLREPLAY_STOPAUDIO        = 5;   //关闭音频
  public static final int CLOUDEYE_CONTROLREPLAY_SETSPEED         = 6;   //设置播放速度
  public static final int CLOUDEYE_CONTROLREPLAY_SETTIME          = 7;   //设置播放时间
  public static final int CLOUDEYE_CONTROLREPLAY_SWITCHSTREAMTYPE = 8;   //切换码流
  public static final int CLOUDEYE_CONTROLREPLAY_PLAYDIRECT       = 9;   //直接播放
  public static final int CLOUDEYE_CONTROLREPLAY_ADDCHAN          = 10;  //添加通道
  public static final int CLOUDEYE_CONTROLREPLAY_DELCHAN          = 11;  //删除通道
  
  //云台控制命令
  public static final int CLOUDEYE_PTZ_CTRL_STOP               = 100;  //停止
  /**
   * The PTZ commands occupy 100 to 128. This keeps them apart from the smaller control-code groups
   * above.
   */
  public static final int CLOUDEYE_PTZ_CTRL_MOVE_UP            = 101;  //上
  public static final int CLOUDEYE_PTZ_CTRL_MOVE_DOWN          = 102;  //下
  public static final int CLOUDEYE_PTZ_CTRL_MOVE_LEFT          = 103;  //左
  public static final int CLOUDEYE_PTZ_CTRL_MOVE_RIGHT         = 104;  //右
  public static final int CLOUDEYE_PTZ_CTRL_MOVE_UPLEFT        = 105;  //左上
  public static final int CLOUDEYE_PTZ_CTRL_MOVE_DOWNLEFT      = 106;  //左下
  public static final int CLOUDEYE_PTZ_CTRL_MOVE_UPRIGHT       = 107;  //右上
  public static final int CLOUDEYE_PTZ_CTRL_MOVE_DOWNRIGHT     = 108;  //右下
  public static final int CLOUDEYE_PTZ_CTRL_IRIS_IN            = 109;  //光圈+
  public static final int CLOUDEYE_PTZ_CTRL_IRIS_OUT           = 110;  //光圈-
  public static final int CLOUDEYE_PTZ_CTRL_FOCUS_IN           = 111;  //聚焦+
  public static final int CLOUDEYE_PTZ_CTRL_FOCUS_OUT          = 112;  //聚焦-
  public static final int CLOUDEYE_PTZ_CTRL_ZOOM_IN            = 113;  //变倍+
  public static final int CLOUDEYE_PTZ_CTRL_ZOOM_OUT           = 114;  //变倍-
  public static final int CLOUDEYE_PTZ_CTRL_SET_PRESET         = 115;  //设置预置点
  public static final int CLOUDEYE_PTZ_CTRL_CALL_PRESET        = 116;  //调用预置点
  public static final int CLOUDEYE_PTZ_CTRL_DELETE_PRESET      = 117;  //删除预置点
  public static final int CLOUDEYE_PTZ_CTRL_BEGIN_CRUISE_SET   = 118;  //开始设置巡航
  public static final int CLOUDEYE_PTZ_CTRL_SET_CRUISE         = 119;  //设置巡航
  public static final int CLOUDEYE_PTZ_CTRL_END_CRUISE_SET     = 120;  //结束设置巡航
  public static final int CLOUDEYE_PTZ_CTRL_CALL_CRUISE        = 121;  //调用巡航
  public static final int CLOUDEYE_PTZ_CTRL_DELETE_CRUISE      = 122;  //删除巡航
  public static final int CLOUDEYE_PTZ_CTRL_STOP_CRUISE        = 123;  //停止巡航
  public static final int CLOUDEYE_PTZ_CTRL_AUTO_SCAN          = 124;  //自动扫描
  public static final int CLOUDEYE_PTZ_CTRL_RAINBRUSH_START    = 125;  //开启雨刷
  public static final int CLOUDEYE_PTZ_CTRL_RAINBRUSH_STOP     = 126;  //关闭雨刷
  public static final int CLOUDEYE_PTZ_CTRL_LIGHT_ON           = 127;  //开灯
  public static final int CLOUDEYE_PTZ_CTRL_LIGHT_OFF          = 128;  //关灯
  /**
   * 129 is one more than the last command, LIGHT_OFF (128), so the range of named PTZ commands is
   * 100 <= code < 129.
   */
  public static final int CLOUDEYE_PTZ_CTRL_MAX                = 129;
  
  //传输数据类型
  public static final int CLOUDEYE_TRANREALVIDEODATA     = 1;  //实时视频数据
  /**
   * The transfer data types run from 1 to 5: live video and audio, talk, and then the two playback
   * kinds.
   */
  public static final int CLOUDEYE_TRANREALAUDIODATA     = 2;  //实时音频数据
  public static final int CLOUDEYE_TRANTALKDATA          = 3;  //对讲数据
  public static final int CLOUDEYE_TRANHISTORYVIDEODATA  = 4;  //回放视频数据
  public static final int CLOUDEYE_TRANHISTROYAUDIODATA  = 5;  //回放音频数据
  
  //扩展类型
  public static final int CLOUDEYE_ALARM_VIDEOMOTION_TYPE			  = 1;	//动态移动侦测(报警)
  /**
   * Codes 1 to 4 are marked as alarms and codes 5 to 9 as internal errors in their comments. Both
   * groups share one numbering.
   */
  public static final int CLOUDEYE_ALARM_ALARMIN_TYPE				    = 2;	//报警输入(报警)
  public static final int CLOUDEYE_ALARM_VIDEOLOST_TYPE			    = 3;	//视频丢失(报警)
  public static final int CLOUDEYE_ALARM_VIDEOMASK_TYPE			    = 4;	//视频遮挡(报警)
  public static final int CLOUDEYE_ALARM_DISKFULL_TYPE			    = 5;	//硬盘满(内部错误)
  public static final int CLOUDEYE_ALARM_DISKERROR_TYPE			    = 6;	//硬盘错误(内部错误)
  public static final int CLOUDEYE_ALARM_ILLEGEACCESS_TYPE		  = 7;	//非法访问(内部错误)
  public static final int CLOUDEYE_ALARM_NETDISCONNECT_TYPE	    = 8;	//网络断开(内部错误)
  public static final int CLOUDEYE_ALARM_IPCONFLICT_TYPE			  = 9;	//IP冲突(内部错误)
  
  //音频参数定义
  public static final int CLOUDEYE_AUDIO_SAMPLERATE_8000HZ  = 1;  //8000HZ采样率
  /**
   * These values are codes, not rates. 48000 Hz is sent as 3, not 48000.
   */
  public static final int CLOUDEYE_AUDIO_SAMPLERATE_32000HZ = 2;  //32000HZ采样率
  public static final int CLOUDEYE_AUDIO_SAMPLERATE_48000HZ = 3;  //48000HZ采样率
  public static final int CLOUDEYE_AUDIO_SAMPLERATE_96000HZ = 4;  //96000HZ采样率

  /**
   * The audio encodings are numbered from 1, and none is 0.
   */
  public static final int CLOUDEYE_AUDIO_G711_U   = 1; //G711-U编码
  public static final int CLOUDEYE_AUDIO_G711_A   = 2; //G711-A编码
  public static final int CLOUDEYE_AUDIO_G726     = 3; //G726编码

  /**
   * The channel codes happen to equal the channel count, mono 1 and stereo 2.
   */
  public static final int CLOUDEYE_AUDIO_MONO   = 1; //单声道
  public static final int CLOUDEYE_AUDIO_STEREO = 2; //双声道

  /**
   * The bit-width codes are not bit counts. 16-bit audio is code 2, not 16.
   */
  public static final int CLOUDEYE_AUDIO_BITWIDTH_8  = 1;	//位宽8位
  public static final int CLOUDEYE_AUDIO_BITWIDTH_16 = 2;	//位宽16位

  //视频格式定义
  public static final int CLOUDEYE_VIDEO_I8 	= 1; 
  /**
   * The video formats run from 1 to 4. No format uses 0.
   */
  public static final int CLOUDEYE_VIDEO_H264	= 2; 
  public static final int CLOUDEYE_VIDEO_H265	= 3; 
  public static final int CLOUDEYE_VIDEO_AVI	= 4; 
  
  //码流类型
  public static final int CLOUDEYE_NONESTREAM	  		= 0;//没有码流
  /**
   * 0 means no stream. The main and sub codes, 1 and 2, follow it.
   */
  public static final int CLOUDEYE_MAINSTREAM	  		= 1;//主码流
  public static final int CLOUDEYE_SUBSTREAM	  		= 2;//子码流
  
  
  //子码流数据帧类型
  public static final int		CLOUDEYE_SUB_IFRAME			    = 3;	//子码流I帧
  /**
   * Main and sub frame types are interleaved rather than in separate ranges. Main uses 1, 2, 5, 7,
   * 8 and 9, and sub uses 3, 4, 6, 10, 11 and 12, so the stream cannot be told by a range check
   * and needs exact comparison.
   */
  public static final int		CLOUDEYE_SUB_PFRAME			    = 4;	//子码流P帧
  public static final int		CLOUDEYE_SUB_AUDIOFRAME		    = 6;	//子码流音频帧
  public static final int		CLOUDEYE_SUB_SMART_IFRAME		  = 10;	//智能编码子码流I帧
  public static final int		CLOUDEYE_SUB_SMART_PFRAME		  = 11;	//智能编码子码流P帧
  public static final int		CLOUDEYE_SUB_SMART_LPRFRAME	  = 12;	//智能编码子码流不可参考P帧
  
  //主码流数据帧类型
  public static final int		CLOUDEYE_MAIN_IFRAME			  = 1;	//主码流I帧
  /**
   * The main audio frame type, 5, sits between the sub P frame (4) and the sub audio frame (6).
   */
  public static final int		CLOUDEYE_MAIN_PFRAME	  		= 2;	//主码流P帧
  public static final int		CLOUDEYE_MAIN_AUDIOFRAME  	= 5;	//主码流音频帧
  public static final int		CLOUDEYE_MAIN_SMART_IFRAME	= 7;	//智能编码主码流I帧
  public static final int		CLOUDEYE_MAIN_SMART_PFRAME	= 8;	//智能编码主码流P帧
  public static final int		CLOUDEYE_MAIN_SMART_LPRFRAME= 9;	//智能编码主码流不可参考P帧
  
  // 零通道数据帧
  public static final int		CLOUDEYE_ZERO_IFRAME	  	= 13;	//零通道I帧
  /**
   * The zero-channel frames, 13 and 14, come right after the highest sub frame type, 12.
   */
  public static final int		CLOUDEYE_ZERO_PFRAME	  	= 14;	//零通道P帧

  
  //录像回放查询条件类型
  public static final int	  CLOUDEYE_FINDFILE_TYPE_ALL               		= 255;	//所有录像文件
  /**
   * ALL is 255, all bits of a byte set. Cast to a Java byte, which is signed, it reads back as -1,
   * while the specific types stay 0 to 6.
   */
  public static final int	  CLOUDEYE_FINDFILE_TYPE_TIME               	  = 0;	  //定时录像
  public static final int	  CLOUDEYE_FINDFILE_TYPE_MOTION               	= 1;	  //动检录像
  public static final int	  CLOUDEYE_FINDFILE_TYPE_ALARM               		= 2;	  //报警录像
  public static final int	  CLOUDEYE_FINDFILE_TYPE_MOTION_OR_ALARM   	  = 3;	  //动检或报警
  public static final int	  CLOUDEYE_FINDFILE_TYPE_MOTION_AND_ALARM 	  = 4;	  //动检和报警
  public static final int	  CLOUDEYE_FINDFILE_TYPE_COMMAND              	= 5;  	//命令录像
  public static final int	  CLOUDEYE_FINDFILE_TYPE_MANUAL            		  = 6;	  //手动录像
	
	
  
  /**
   * Each Set code is its Get code plus 0x10: General 0x0002 becomes 0x0012, Time 0x0003 becomes
   * 0x0013, Encode 0x0005 becomes 0x0015, and Record 0x0006 becomes 0x0016.
   */
  public static final int		CloudSdk_Get_RemoteConfigCapability		    = 0x0001;  //获取远程配置功能集合
  public static final int		CloudSdk_Get_RemoteGeneralConfig          = 0x0002;  //获取通用配置信息[常规配置]
  public static final int 	CloudSdk_Get_RemoteSystemTime             = 0x0003;  //获取系统时间[常规配置]
  public static final int 	CloudSdk_Get_RemoteEncodeConfig           = 0x0005;  //获取编码配置
  public static final int 	CloudSdk_Get_RemoteRecordConfig           = 0x0006;  //获取录像配置
  public static final int 	CloudSdk_Get_RemoteEncodeCapability       = 0x0007;  //获取远程编码功能集合
  
  /**
   * The capability Get codes, 0x0001 and 0x0007, have no matching Set code.
   */
  public static final int		CloudSdk_Set_RemoteGeneralConfig          = 0x0012;  //设置通用配置信息[常规配置]
  public static final int 	CloudSdk_Set_RemoteSystemTime             = 0x0013;  //设置系统时间[常规配置]
  public static final int		CloudSdk_Set_RemoteEncodeConfig           = 0x0015;  //设置编码配置
  public static final int		CloudSdk_Set_RemoteRecordConfig           = 0x0016;  //设置录像配置
 
  //设备基本配置子项
  public static final int 	CloudSdk_RemoteConfig4Main_General        = 0x0001;  //通用配置[常规配置]
  /**
   * These sub-item codes use their own numbering and do not equal the Get codes. Encode is 0x0003
   * here but 0x0005 as a Get code, and Record is 0x0004 here but 0x0006 as a Get code.
   */
  public static final int 	CloudSdk_RemoteConfig4Main_Time           = 0x0002;  //系统时间[常规配置]
  public static final int 	CloudSdk_RemoteConfig4Main_Encode         = 0x0003;  //编码配置
  public static final int 	CloudSdk_RemoteConfig4Main_Record         = 0x0004;  //录像配置
  public static final int 	CloudSdk_RemoteConfig4Main_ZeroEncode     = 0x0005;  //零通道编码配置
 
  
  
  /**
   * The Get codes are not listed in numeric order. InterfaceCapability is 0x1006, and
   * InterfaceInfo and DiskInfo are 0x1004 and 0x1005.
   */
  public static final int		CloudSdk_Get_DevInfoCapability			   		  = 0x1001;  //获取设备信息功能集合
  public static final int		CloudSdk_Get_DevBasicInfo                 		= 0x1002;  //获取设备基础配置信息[版本信息 序列号]
  public static final int		CloudSdk_Get_ChannelState               			= 0x1003;  //获取通道状态[视频通道状态 语音通道状态 系统版本信息]
  public static final int 	CloudSdk_Get_InterfaceCapability          		= 0x1006;	 //获取接口功能属性,  接口类型 接口编号
  public static final int 	CloudSdk_Get_InterfaceInfo                  	= 0x1004;	 //获取接口状态信息
  public static final int 	CloudSdk_Get_DiskInfo              			      = 0x1005;	 //获取磁盘信息
	 
  /**
   * The sub-item codes are offset from the Get codes. BasicInfo is 0x1001 here, the same value as
   * Get_DevInfoCapability, while Get_DevBasicInfo is 0x1002.
   */
  public static final int 	CloudSdk_DevInfo4Sub_BasicInfo            	  = 0x1001; //设备基础配置信息[版本信息 序列号]
  public static final int 	CloudSdk_DevInfo4Sub_ChannelState             = 0x1002; //通道状态[视频通道状态 语音通道状态 系统版本信息]
  public static final int 	CloudSdk_DevInfo4Sub_Interface                = 0x1003; //接口信息
  public static final int 	CloudSdk_DevInfo4Sub_DiskInfo           	 	  = 0x1004; //磁盘信息
   
  /**
   * This pair runs the other way from the RESULTCODE group. Here 0 is failure and 1 is success,
   * while CLOUDEYE_RESULTCODE_SUCC is 0.
   */
  public static final int CloudSdk_Result_Failed	              = 0x0000; //失败
  public static final int CloudSdk_Result_Succ	   	            = 0x0001; //成功

  
  
  
	/**
	 * getResponse takes no arguments, while getResponseV2 is given a pHandle, a message type, an
	 * input buffer, a timeout and a code.
	 */
	public static native int getResponse();
	/**
	 * The input length nInLen is passed apart from the array, so it is a separate argument from
	 * pInBuff.length.
	 */
	public static native int getResponseV2(long pHandle, int msg_type, byte[] pInBuff, int nInLen,int nTimeOut, int code);
	
	//CLOUDEYE_RESULTCODE_SUCC=0--- 成功，其他---错
	public static native int getLastError();
	/**
	 * Boolean-returning natives give only success or failure. The getLastError comment above
	 * describes the call that returns an error code, with 0 for success.
	 */
	public static native boolean controlRealPlay(long pHandle, int controlCode, int streamType, int param);
	/**
	 * int nParams[] is the C-style form of int[] and declares the same Java type.
	 */
	public static native boolean controlReplay(long pHandle, int controlCode, int clipId, int nParams[]);
	/**
	 * The argument order is streamType, channelNo, then a long start time, then clipId. Adjacent
	 * int arguments compile in any order, so a swap goes unnoticed.
	 */
	public static native boolean replay(long pHandle, int streamType, int channelNo, long nStartTime, int clipId);
	public static native boolean stopReplay(long pHandle, int replayId);
	/**
	 * Unlike the pHandle methods, this takes device id, credentials, domain and port directly and
	 * returns a long.
	 */
	public static native long realPlayV2(String sDevId, String sUserName, String sPassword, String sDomainName, int port, int nStreamtype, int nTimeout,int authentication);
	public static native boolean realPlay(long pHandle, int streamType, int channelNo, int clipId);
	public static native boolean stopRealPlay(long pHandle, int streamType, int channelNo, int clipId);
	public static native boolean stopRealPlayV2(long pHandle);
	/**
	 * The argument order is host, port, username, password and timeout.
	 */
	public static native long login4Direct(String host, int port, String username, String password, int nTimeout);
	public static native long login4P2PServer(String sP2PServer, String sUserName, String sPassword, String sDeviceId, int nTimeout);
	/**
	 * The parameter list is identical to login4P2PServer's, so the two can be swapped at a call
	 * site without a compile error.
	 */
	public static native long loginP2P(String sP2PServer, String sUserName, String sPassword, String sDeviceId, int nTimeout);
	/**
	 * Here streamtype comes after channelNo, the reverse of the order in realPlay and
	 * stopRealPlay.
	 */
	public static native long realPlayv24Direct(String host, int port, String username, String password, int channelNo, int streamtype);
	public static native boolean logout(long pHandle);
	/**
	 * connectNumber and connectKey are the only arguments. unInit, further down, takes none.
	 */
	public static native boolean initLib(int connectNumber, String connectKey); //初始化
	/**
	 * 函数功能: 音视频数据回调
	 * @param pHandle sdk句柄 (CLOUDEYE_RESULTCODE_NORIGHT:断网 CLOUDEYE_RESULTCODE_DEVEXCEPTION:设备异常)
	 * @param pBuff 缓冲区
	 * @param nLen 缓冲区长度
	 * @param nExtraInfo 扩展区
	 * @param nExtraInfoLen 扩展区长度
	 * @param pkernalBuf 用户参数
	 */
	public static int StreamDataCallBack(long pHandle, byte[] pBuff,int nLen, byte[] nExtraInfo, int nExtraInfoLen, Object pkernalBuf)
	{
		return 0; 
	}
	/**
	 * pkernalBuf has the same Object type and name as the last parameter of StreamDataCallBack.
	 */
	public static native boolean setStreamDataCallBack(long pHandle, Object pkernalBuf);
	public static native boolean startTalk(long pHandle, int chnNo);
	/**
	 * The audio data and its info block are passed as two arrays, each with an explicit length.
	 */
	public static native boolean sendTalkData(long pHandle, byte[] pBuff,int nLen,byte[] audiopInfo,int nInfolen);
	public static native boolean stopTalk(long pHandle, int chnNo);
	public static native boolean unInit();
	/**
	 * byHightID is a Java byte, signed, so it holds -128 to 127. A value such as 255 would have to
	 * be cast and would arrive as -1.
	 */
	public static native boolean findFile(long pHandle, byte byHightID, int nLowID, long tStartTm, long tEndTm, int nBufSize);
	/**
	 * pDstLen is an int[] because a callee can write to an array's elements but cannot change a
	 * plain int argument. Encoding goes from short samples to bytes.
	 */
	public static native int g711Encode(int g711Type, short[] pSrc, int nSrcLen, byte[] pDst, int[] pDstLen);
	/**
	 * This is the reverse of g711Encode, from bytes to short samples, with the same int[] form for
	 * the output length.
	 */
	public static native int g711Decode(int g711Type, byte[] pSrc, int nSrcLen, short[] pDst,int[] pDstLen);
	/**
	 * The order here is channelNo, streamtype, clipId. All three are ints, so the compiler cannot
	 * catch a reordering.
	 */
	public static native long realPlayV24P2PServer(String sP2PServer, String sUserName, String sPassword, String sDeviceId, int channelNo, int streamtype, int clipId);
	/**
	 * Unlike realPlay, clipId comes before channelNo. After the login details, the argument list
	 * is the same as in replayv24Direct.
	 */
	public static native long replayv24P2PServer(String sP2PServer, String sUserName, String sPassword, String sDeviceId, int clipId, int channelNo, int nParams,byte fileid, int streamtype, long startTimeMills, long endTimeMills);
	public static native long replayv24Direct(String host, int port, String username, String password, int clipId, int channelNo, int nParams,byte fileid, int streamtype, long startTimeMills, long endTimeMills);
	/**
	 * The order is host, usernaem, port, password, which differs from login4Direct's host, port,
	 * username, password. The String and int types catch some swaps, but not username against
	 * password.
	 */
	public static native long replayV2(String host, String usernaem, int port, String password, String id,int altype, byte fileid, int streamtype, long startTimeMills, long endTimeMills,int urlcommand);
	/**
	 * This is an ordinary Java method, not native. It returns 0 without calling into the loaded
	 * libraries.
	 */
	public static int helloFromJNI() {
	return 0;}
}
