// Stand-in for JavaStruct (struct): an object could not be packed.
package struct;

public class StructException extends Exception {
    public StructException(String message) {
        super(message);
    }
}
