package com.evlerio.remotecontroller.packet;

import com.evlerio.quasanix.common.PhotoInfo;
import com.evlerio.quasanix.photo.PhotoCtrlBase;
import com.evlerio.quasanix.photo.PhotoItem;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class EncodedListPacket extends PhotoCtrlBase {
	public ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();

	public int encode(int type, ArrayList<PhotoInfo> photos) {
		// The capacity is sized from the built items so the whole list always fits.
		ArrayList<byte[]> builtItems = new ArrayList<byte[]>();
		int capacity = 8;
		for (PhotoInfo photo : photos) {
			PhotoItem photoItem = new PhotoItem(photo);
			photoItem.build();
			builtItems.add(photoItem.getBytes());
			capacity += 4 + photoItem.getBytes().length;
		}
		ByteBuffer listBuffer = ByteBuffer.allocate(capacity);
		listBuffer.clear();
		listBuffer.putInt(type);
		// ByteBuffer writes ints big-endian. Two 100-byte items take 4 + 4 + 2 × (4 + 100) = 216
		// bytes; an empty list takes 8.
		listBuffer.putInt(photos.size());
		// each item is written as its length followed by its bytes
		for (byte[] itemBytes : builtItems) {
			listBuffer.putInt(itemBytes.length);
			listBuffer.put(itemBytes);
		}
		// flip sets the limit to the bytes written, so data holds exactly the encoded list.
		listBuffer.flip();
		this.data = new byte[(int) listBuffer.limit()];
		listBuffer.get(this.data, 0, listBuffer.limit());
		return 0;
	}
}
