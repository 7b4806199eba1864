// Stand-in for JavaStruct (struct): packs the @StructField fields of a @StructClass object into bytes, in field order and the given byte order.
package struct;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JavaStruct {
    public static byte[] pack(Object obj, ByteOrder order) throws StructException {
        if (!obj.getClass().isAnnotationPresent(StructClass.class)) {
            throw new StructException(obj.getClass().getName() + " is no @StructClass");
        }
        List<Field> fields = new ArrayList<>();
        for (Field f : obj.getClass().getDeclaredFields()) {
            if (f.isAnnotationPresent(StructField.class)) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return Integer.compare(a.getAnnotation(StructField.class).order(), b.getAnnotation(StructField.class).order());
            }
        });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Field f : fields) {
                Object value = f.get(obj);
                if (value == null) {
                    throw new StructException("field " + f.getName() + " is null");
                }
                if (value.getClass().isArray()) {
                    for (int i = 0; i < Array.getLength(value); i++) {
                        write(out, Array.get(value, i), order);
                    }
                } else {
                    write(out, value, order);
                }
            }
        } catch (IllegalAccessException e) {
            throw new StructException(e.toString());
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, Object v, ByteOrder order) throws StructException {
        ByteBuffer b;
        if (v instanceof Byte) {
            b = ByteBuffer.allocate(1).put((Byte) v);
        } else if (v instanceof Boolean) {
            b = ByteBuffer.allocate(1).put((byte) ((Boolean) v ? 1 : 0));
        } else if (v instanceof Short) {
            b = ByteBuffer.allocate(2).order(order).putShort((Short) v);
        } else if (v instanceof Character) {
            b = ByteBuffer.allocate(2).order(order).putChar((Character) v);
        } else if (v instanceof Integer) {
            b = ByteBuffer.allocate(4).order(order).putInt((Integer) v);
        } else if (v instanceof Long) {
            b = ByteBuffer.allocate(8).order(order).putLong((Long) v);
        } else if (v instanceof Float) {
            b = ByteBuffer.allocate(4).order(order).putFloat((Float) v);
        } else if (v instanceof Double) {
            b = ByteBuffer.allocate(8).order(order).putDouble((Double) v);
        } else {
            // Only boxed primitives and arrays of them pack in this stub; the JavaStruct library
            // also packs nested @StructClass objects, which this stub rejects with
            // StructException.
            throw new StructException("cannot pack " + v.getClass().getName());
        }
        out.write(b.array(), 0, b.capacity());
    }
}
