/*
 * Keeps a single shared TCP connection in static fields for a line-based command exchange with a
 * player server. connect2 must succeed before send or receive, which return false or null while
 * the socket field is null. send writes a string and flushes, and receive reads up to a
 * caller-given byte count and returns it as trimmed UTF-8 text. Both streams are created lazily on
 * first use and reused until closeSocket nulls them, which also happens at the start of every
 * connect2.
 */
package com.ixretro.playlibrary;

import com.ixretro.playlibrary.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketUtil {
    private static Socket socket;
    private static BufferedInputStream inputStream;
    private static BufferedOutputStream outputStream;

    /**
     * Each field is nulled after closing so that receive and send build fresh streams on the next
     * socket. An IOException from one close skips the stream closes after it, but the socket is
     * still closed and every field is nulled.
     */
    public static void closeSocket() {
        try {
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            outputStream = null;
            inputStream = null;
            // The socket is still non-null here only when a stream close threw before the socket
            // was closed.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                socket = null;
            }
        }

    }


    /**
     * 先连接新服务，失败且参数为 true 时再尝试旧服务
     * @return 3 新服务，2 旧服务，-1 失败
     */
    public static int connect2(boolean isNewFirst) {
        // Drops any earlier connection so its cached streams are not reused on the new socket.
        closeSocket();
        try {
            socket = new Socket();
            // Waits at most 3000 ms for the primary server to accept.
            socket.connect(new InetSocketAddress(TOCOPlayer.getServerHost(), TOCOPlayer.getServerPort()), 3000);
            // Any later read that waits more than 8 s throws SocketTimeoutException, which receive
            // catches and turns into null.
            socket.setSoTimeout(8000);
            LogUtil.d("SocketUtil", "new socketConn success ");
            return 3;
        } catch (IOException e1) {
            // 若尝试启用旧服务的话再次尝试连接
            closeSocket();
            if (isNewFirst) {
                try {
                    socket = new Socket();
                    // The fallback server gets a shorter 2000 ms connect window.
                    socket.connect(new InetSocketAddress(TOCOPlayer.getOldServerHost(), TOCOPlayer.getOldServerPort()), 2000);
                    socket.setSoTimeout(8000);
                    LogUtil.d("SocketUtil", "old socketConn success ");
                    return 2;
                } catch (IOException e2) {
                    LogUtil.e("SocketUtil", "old socketConn e2.toString :" + e2.toString()
                            + " , e2.getLocalizedMessage :" + e2.getLocalizedMessage()
                            + " , e2.getMessage :" + e2.getMessage());
                    e2.printStackTrace();
                    // Clears the unconnected socket so send and receive report no connection
                    // instead of using it.
                    closeSocket();
                    return -1;
                }
            } else {
                LogUtil.e("SocketUtil", "new socketConn e1.toString :" + e1.toString()
                        + " , e1.getLocalizedMessage :" + e1.getLocalizedMessage()
                        + " , e1.getMessage :" + e1.getMessage());
                e1.printStackTrace();
            }
        }
        // Reached only when the primary connect failed and isNewFirst was false; the socket field
        // is already null.
        return -1;
    }

    public static String receive(int expectLen) {
        try {
            if (socket == null) {
                LogUtil.e("SocketUtil", "socketReceive sSocket is null ");
                return null;
            }
            if (inputStream == null) {
                inputStream = new BufferedInputStream(socket.getInputStream());
            }

            // expectLen caps the result size; with 0 the first read copies nothing, len stays 0
            // and null is returned. A negative value throws NegativeArraySizeException, which is
            // not caught.
            byte[] recData = new byte[expectLen];
            int bytes;
            int len = 0;
            byte[] buf = new byte[1024];
            // 读满 1024 字节且仍有待读数据时继续读取，否则视为本次数据已读完
            while ((bytes = inputStream.read(buf)) != -1) {
                // Clamps the copy so recData never overflows: with expectLen 100 and a 300-byte
                // read, 100 bytes are copied and the loop stops.
                int copyLen = Math.min(bytes, recData.length - len);
                System.arraycopy(buf, 0, recData, len, copyLen);
                len += copyLen;

                // For example, a 700-byte read ends the loop, while a full 1024-byte read with
                // more bytes available continues.
                if (bytes < 1024 || len >= recData.length || inputStream.available() == 0) {
                    break;
                }
            }
            if (len != 0) {
                // The whole array is decoded, and trim() removes the unfilled zero bytes at its
                // tail.
                String rec = new String(recData, "UTF-8").trim();
                LogUtil.d("SocketUtil", "socketReceive success , len : " + len + " , rec : " + rec);
                return rec;
            }
            // bytes is -1 here when the stream ended before any data arrived.
            LogUtil.d("SocketUtil", "socketReceive failed , len : " + bytes);
        } catch (IOException e) {
            LogUtil.e("SocketUtil", "socketReceive e.toString :" + e.toString()
                    + " , e.getLocalizedMessage :" + e.getLocalizedMessage()
                    + " , e.getMessage :" + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    public static boolean send(String cmd) {
        try {
            if (socket == null) {

                LogUtil.e("SocketUtil", "socketSent sSocket is null ");
                return false;
            }
            if (outputStream == null) {
                outputStream = new BufferedOutputStream(socket.getOutputStream());
            }
            // Encodes with the platform default charset, UTF-8 on Android; a null cmd throws
            // NullPointerException, which is not caught.
            byte[] send = cmd.getBytes();
            outputStream.write(send);
            // Without the flush the buffered stream could hold the command instead of sending it.
            outputStream.flush();
            LogUtil.d("SocketUtil", "socketSent success , cmd : " + cmd);
            return true;
        } catch (IOException e) {
            LogUtil.e("SocketUtil", "socketSent e.toString :" + e.toString()
                    + " , e.getLocalizedMessage :" + e.getLocalizedMessage()
                    + " , e.getMessage :" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }
}
