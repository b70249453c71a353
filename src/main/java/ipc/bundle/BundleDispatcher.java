/*
 * Turns an Intent into a value. The Intent names a BundleReader in the extra
 * leb_ipc_processor_name, and that reader is applied to the Bundle extra leb_ipc_bundle. One
 * shared instance keeps its readers in a map keyed by fully qualified class name. The map starts
 * with the eight built-in readers and gains a new entry when an unknown name resolves to a
 * loadable BundleReader class. Every failure, from a missing extra to a throwing reader, ends in a
 * null result.
 */
package ipc.bundle;

import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BundleDispatcher {
    /**
     * The holder class is initialised on the first getInstance call, so the dispatcher is created
     * lazily and only once.
     */
    private static class InstanceHolder {
        private static final BundleDispatcher instance = new BundleDispatcher();
    }

    public static BundleDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    private final List<BundleReader> readers = new LinkedList<BundleReader>(
            Arrays.asList(new BundleReader[]{
                    new StringReader(),
                    new IntReader(),
                    new BooleanReader(),
                    new DoubleReader(),
                    new FloatReader(),
                    new LongReader(),
                    new SerializableReader(),
                    new ParcelableReader()
            })
    );

    private final Map<String, BundleReader> readersByName = new HashMap<String, BundleReader>();

    private BundleDispatcher() {
        for (BundleReader reader : readers) {
            // Keys match the names sent in Intents, such as ipc.bundle.IntReader, so the built-in
            // readers are found without reflection.
            readersByName.put(reader.getClass().getName(), reader);
        }
    }

    public Object readFromIntent(Intent in) {
        if (in == null) {
            return null;
        }
        String name = in.getStringExtra("leb_ipc_processor_name");
        Bundle bundle = in.getBundleExtra("leb_ipc_bundle");
        if (name == null || name.length() == 0 || bundle == null) {
            return null;
        }
        if(!readersByName.containsKey(name)){
            try{
                // The false flag delays static initialisation until newInstance. A class that is
                // not a BundleReader is not cached, so the lookup runs again on each call. A class
                // without an accessible no-argument constructor throws, and that is caught below.
                Class<?> readerClass = Class.forName(name, false, BundleDispatcher.class.getClassLoader());
                if (BundleReader.class.isAssignableFrom(readerClass)) {
                    readersByName.put(name, (BundleReader) readerClass.newInstance());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        BundleReader reader = readersByName.get(name);
        if (reader == null) {
            return null;
        }
        try{
            return reader.read(bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
