/*
 * Decodes the peer's version reply and passes its extra data to device discovery: a negative parse
 * result, or a code whose low byte is not 2, yields -1; otherwise 2 is returned.
 */
package sdp.client;

import com.evlerio.mdnssd.listener.SDPFindDevice;

import app.packet.VersionPacket;
import quasanix.packet.VersionMessage;

import com.evlerio.quasanix.common.Logger;

public class SdpVersionHandler 
{
	private static String tag = "SDPVersionHandler";
	
    public static int parseVersion(byte[] buffer)
    {
    	VersionPacket codec = new VersionPacket();
    	
    	int code = codec.parseVersionResponse(buffer);
    			
    	if(code < 0)
    	{
    		Logger.debug(tag,"parse version packet error.");
    		return -1;
    	}

    	byte byteCode = (byte)code;
    	if(2 != byteCode)
    	{
    		Logger.debug(tag,"invalid code");
    		return -1;
    	}
        	
    	Logger.debug(tag,"to process version response");
        
        VersionMessage message = codec.getVersionData();
        
        Logger.debug(tag,"version:0x"+Integer.toHexString(message.getProtocolVersion().getVersion())+" response:"+(int)message.getResponse());
        
        // A response other than 1 only calls the empty onVersionRejected; the extra data is still
        // forwarded and 2 is still returned.
        if(1 != message.getResponse())//not supported
        {
        	Logger.warn(tag,"version not supported");
        	
        	onVersionRejected();
        }
        
        SDPFindDevice.onServicesReceived(message.getExtra());

        return 2;
    }

    private static void onVersionRejected()
    {
    	
    }

}
