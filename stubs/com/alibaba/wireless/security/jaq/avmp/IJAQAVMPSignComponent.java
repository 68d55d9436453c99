// Stand-in for the Alibaba JAQ request-signing component (see SecurityGuardManager, which never
// hands one out here): the members the app calls.
package com.alibaba.wireless.security.jaq.avmp;

import com.alibaba.wireless.security.jaq.JAQException;

public interface IJAQAVMPSignComponent {

    boolean initialize() throws JAQException;

    byte[] avmpSign(int signType, byte[] input) throws JAQException;
}
