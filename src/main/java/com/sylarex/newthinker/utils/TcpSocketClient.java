/*
 * Sends one request over a new TCP connection, collects the reply until a complete frame has
 * arrived, and passes the raw frame bytes to the native home handle held in GlobalData. run calls
 * sendAndDeliver, which connects through setConfig and writes requestData once. It then loops on
 * recv until isRecvEnd is set, closes the streams and the socket, and only after that delivers the
 * reply. A frame starts with a 7-byte header whose bytes 3 to 6 give the payload length, so the
 * reply is complete once 7 plus that many bytes are buffered.
 */
package com.sylarex.newthinker.utils;

import com.sylarex.newthinker.data.GlobalData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

public class TcpSocketClient implements Runnable {
    /**
     * Holds the bytes received so far, one boxed Byte per element. It is cleared on a read error,
     * which leaves too few bytes for anything to be delivered.
     */
    private ArrayList<Byte> mRecvData = new ArrayList<>();
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    /**
     * Exit flag for the loop in sendAndDeliver. It is set by a complete frame, end of stream, a
     * closed or disconnected socket, or an I/O error.
     */
    private boolean isRecvEnd;
    private byte[] requestData;
    private String host;
    private short port;
    private Socket socket;
    private boolean isConnected = false;

    public TcpSocketClient(byte[] reqData, String host, short port) {
        requestData = reqData;
        this.host = host;
        this.port = port;
    }

    private void recv(Socket socket) {
        try {
            if (socket.isConnected() && !socket.isInputShutdown()) {
                if (mInputStream == null) {
                    mInputStream = socket.getInputStream();
                }
                // This read blocks for up to the 10-second timeout set in setConfig. On a timeout
                // it throws SocketTimeoutException, an IOException, so receiving ends and the
                // buffer is cleared.
                final int data = mInputStream.read();
                if (data != -1) {
                    mRecvData.add((byte) data);
                    // available() reports how many bytes can be read without blocking, which lets
                    // the rest of a burst be drained in one call.
                    int dataLen = mInputStream.available();
                    if (dataLen > 0) {
                        byte[] recvedBuffer = new byte[dataLen];
                        mInputStream.read(recvedBuffer);
                        isConnected = true;

                        for (int i = 0; i < recvedBuffer.length; i++) {
                            mRecvData.add(recvedBuffer[i]);
                        }
                    }
                        // bytes 3..6 hold the big-endian payload length after the 7-byte header
                        if (mRecvData.size() >= 7) {
                            byte[] sizeArray = new byte[]{mRecvData.get(3), mRecvData.get(4),
                                    mRecvData.get(5), mRecvData.get(6)};
                            // Builds the length big-endian. For example, bytes 00 00 01 2C give
                            // 300, so the frame is complete at 307 buffered bytes. If the top bit
                            // of byte 3 is set the length comes out negative, and receiving ends
                            // at once.
                            int packageSize = (sizeArray[0] & 0xFF) << 24 | (sizeArray[1] & 0xFF) << 16 | (
                                    sizeArray[2] & 0xFF) << 8 | (sizeArray[3] & 0xFF);
                            // The cast to long keeps packageSize + 7 from overflowing when the
                            // length is near Integer.MAX_VALUE.
                            if (packageSize < 0 || mRecvData.size() >= (long) packageSize + 7) {
                                isRecvEnd = true;
                            }
                        }
                } else {
                    // read() returned -1, meaning the peer closed its side, so whatever has
                    // arrived is kept as the reply.
                    isRecvEnd = true;
                }
            } else {
                isConnected = false;
                isRecvEnd = true;
            }
        } catch (IOException e) {
            isRecvEnd = true;
            mRecvData.clear();
            e.printStackTrace();
        }
    }

    private void setConfig() {
        try {
            // The Socket constructor connects immediately and throws if it cannot; the outer catch
            // turns that into isConnected false.
            socket = new Socket(host, port);
            socket.setSoTimeout(10 * 1000);
            if (socket.isConnected() && !socket.isClosed()) {
                isConnected = true;
            } else {
                // After a one-second pause, one more connection attempt is made.
                try {
                    Thread.sleep(1000);
                    socket = new Socket(host, port);
                    if (socket.isConnected() && !socket.isClosed()) {
                        isConnected = true;
                    } else {
                        isConnected = false;
                    }
                } catch (InterruptedException e) {
                    isConnected = false;
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            isConnected = false;
            e.printStackTrace();
        }
    }

    /**
     * Closes the output stream, then the input stream, then the socket. Each step logs and
     * swallows its own IOException so the steps after it still run.
     */
    private void close() {
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (socket.isInputShutdown()) {
            try {
                socket.shutdownInput();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (socket.isOutputShutdown()) {
            try {
                socket.shutdownOutput();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (socket.isConnected()) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendData(byte[] sendData, Socket socket) {
        synchronized (this) {
            try {
                if (socket.isClosed()) {
                    socket.close();
                } else {
                    // The stream is kept in mOutputStream so close() can release it.
                    mOutputStream = socket.getOutputStream();
                    mOutputStream.write(sendData);
                }
            } catch (IOException e) {
                // A failed write marks receiving as finished. The read loop then never runs, and
                // the empty buffer delivers nothing.
                isRecvEnd = true;
                e.printStackTrace();
            }
        }
    }

    private void sendAndDeliver() {
        setConfig();
        // Without a connection nothing is sent or delivered, and the caller gets no signal.
        if (isConnected) {
            sendData(requestData, socket);
            while (!isRecvEnd) {
                if (!socket.isClosed()) {
                    recv(socket);
                } else {
                    isRecvEnd = true;
                }
            }
            // The socket is closed before delivery, so the handler is called after the connection
            // has been released.
            close();
            byte[] buffer = new byte[mRecvData.size()];
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = mRecvData.get(i);
            }
            if (buffer.length >= 7) {
                byte[] realData = new byte[buffer.length - 7];
                System.arraycopy(buffer, 7, realData, 0, realData.length);
                // The whole frame, header included, is passed to the handler; a reply shorter than
                // the 7-byte header is dropped.
                GlobalData.soLib.homeHandle.homeRecvTCPJSONData(buffer);
            }
        }
    }

    @Override
    public void run() {
        sendAndDeliver();
    }
}
