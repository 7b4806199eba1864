/* Stand-in for the device SDK's native library libSylarex: the SDK's work is done by the Java stand-in in
   stubs/com/gl, so this library only has to load (HandleManager loads it before any com.gl class is used). */
int JNI_OnLoad(void *vm, void *reserved) {
    return 0x00010006; /* JNI_VERSION_1_6 */
}
