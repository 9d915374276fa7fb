package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record that stores one single int value, its id, and converts it to and from
 * byte arrays.
 * 
 */
public class CounterRecord implements Storable, Record {

   /** Data to be stored. */
   public int value = 0;


   /** @return the stored value, the record's id */
   public final int getId() {
      return value;
   }


   /**
    * Serializes the value into a byte array.
    * 
    * @return the bytes, or null on error
    */
   public byte[] toBytes() {
      byte[] data = null;
      try {
         ByteArrayOutputStream innerBAOS = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(innerBAOS);
         // Writes four big-endian bytes, matching size().
         dos.writeInt(value);
         data = innerBAOS.toByteArray();
         dos.close();
         innerBAOS.close();
      }
      catch (IOException e) {
         // No action - no real error.
      }
      return data;
   }
   

   /**
    * Reads the value from a byte array.
    * 
    * @param data the serialized value
    */
   public void fromBytes(byte[] data) {
      try {
         // Needs at least four bytes. Shorter data leaves the value unchanged, and null data
         // throws an unchecked exception.
         ByteArrayInputStream innerBAIS = new ByteArrayInputStream(data);
         DataInputStream dis = new DataInputStream(innerBAIS);
         value = dis.readInt();
         dis.close();
         innerBAIS.close();
      }
      catch (IOException e) {
         // No action - no real error.
      }
   }
   
   
   /** @return a key holding the value */
   public RecordKey getKey() {
      return new RecordKey(value);
   }
   
   /** @return size of the serialized data in bytes */
   public int size() {
      return 4;
   }


}
