/*
 * Resolves host names for OkHttp, returning every address with IPv4 ones ahead of the rest so
 * connections try IPv4 first.
 */
package com.peldavan.mobile.cloud.API;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class MyDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) throw new UnknownHostException("hostname==null");
        List<InetAddress> result = new ArrayList<>();
        try {
            //同一个域名可能对应多个ip,这里我们全都添加
            for (InetAddress inetAddress : InetAddress.getAllByName(hostname)) {
                // Inserting each IPv4 address at index 0 reverses their order: lookup results [A4,
                // B4, C6] become [B4, A4, C6], while non-IPv4 addresses keep their order.
                if (inetAddress instanceof Inet4Address) {
                    //IPv4地址添加到集合头部,优先使用
                    result.add(0, inetAddress);
                } else {
                    //其他地址(如IPv6)添加到集合尾部,备用
                    result.add(inetAddress);
                }
            }
            return result;
        } catch (UnknownHostException e) {
            // Rethrows a fresh exception with no message but with the original attached as its
            // cause.
            UnknownHostException unknownHostException = new UnknownHostException();
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
