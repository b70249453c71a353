/*
 * Turns each received byte slice into a String using the platform default charset, logs it, and
 * passes it to handleText.
 */
package app.mirror2;

import com.evlerio.quasanix.common.Logger;

public abstract class TextMessageHandler implements ByteMessageListener {

    protected abstract void handleText(String message);

    @Override
    public void onMessage(byte[] buffer, int start, int count) {
        String message = new String(buffer, start, count);
        Logger.info("MirrorScreen", "receiveMsg: " + message);
        handleText(message);
    }
}
