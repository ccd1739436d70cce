#include <jni.h>

/* CRC-16/MODBUS: 多项式 0xA001（反序），初值 0xFFFF；"123456789" 得 0x4B37 */
JNIEXPORT jshort JNICALL
Java_com_braviza_apartmentengineering_jni_CRC16Check_getCrcCheckNum(JNIEnv *env, jobject thiz,
                                                                    jbyteArray buffer, jint length) {
    jbyte *data = (*env)->GetByteArrayElements(env, buffer, NULL);
    unsigned short crc = 0xFFFF;
    jint i;
    int j;
    for (i = 0; i < length; i++) {
        crc ^= (unsigned char) data[i];
        for (j = 0; j < 8; j++) {
            if (crc & 1) {
                crc = (crc >> 1) ^ 0xA001;
            } else {
                crc >>= 1;
            }
        }
    }
    (*env)->ReleaseByteArrayElements(env, buffer, data, JNI_ABORT);
    return (jshort) crc;
}
