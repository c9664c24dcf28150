/*
 * Converts Serializable objects to and from byte arrays using Java object streams in memory. Both
 * directions print any exception and return null instead of throwing, so null means failure.
 */
package com.elnoren.mobile.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializeUtils {

    /**
     * 序列化对象
     * @param object 要序列化的对象
     * @return 返回序列化后的字节数组
     */
    public static byte[] serialize(Serializable object) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Flushing and closing before toByteArray makes sure every buffered byte has reached
            // baos.
            oos.flush();
            oos.close();
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static <T extends Serializable> T deserialize(byte[] bytes){
        T result = null;
        try {
            // A null or empty array returns null without touching the streams.
            if(bytes==null||bytes.length==0){
                return null;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ins = new ObjectInputStream(bais);
            // The cast is unchecked, so a wrong T shows up later as a ClassCastException where the
            // caller uses the result, not here.
            result = (T) ins.readObject();
            ins.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    
}
