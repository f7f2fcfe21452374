/*
 * Makes a deep copy by writing an object graph with Java serialization into a byte array and
 * reading it straight back as new objects.
 */
package com.ixsazo.yxchat.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CloneUtils {
    /**
     * 克隆复杂的集合对象
     * 序列化方式：
     * 前提条件：
     * 1.要克隆的类必须实现Serializable接口
     * 2. 要克隆的类集合中的JavaBean实体类必须实现Serializable接口
     * 3. 序列化流的读写顺序必须一一对应
     * 4.一旦调用了克隆方法，就停止对原有对象的任何操作
     * @param obj
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T clone(T obj) {
        T cloneObj = null;
        try {
            //写入字节流
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream obs = new ObjectOutputStream(out);
            // Every object reachable from obj must be Serializable, or this throws; the exception
            // is then printed and null returned.
            obs.writeObject(obj);
            obs.close();

            //分配内存，写入原始对象，生成新对象
            ByteArrayInputStream ios = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(ios);
            //返回生成的新对象
            cloneObj = (T) ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here means either a null input or a failed copy.
        return cloneObj;
    }
}
