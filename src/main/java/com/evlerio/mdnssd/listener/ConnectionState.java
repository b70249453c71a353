/*
 * Holds an integer state for one client thread, starting at 0; startSocket sets it to 1.
 */
package com.evlerio.mdnssd.listener;

public class ConnectionState
{
	final SdpClientThread client;
	
    private int state;

    public ConnectionState(SdpClientThread c) 
    {
    	client = c;
    	state = 0;
    }
    
    public void setState(int state)
    {
        this.state = state;
    }
}
