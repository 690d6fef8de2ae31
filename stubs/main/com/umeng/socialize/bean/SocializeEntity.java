/* Stand-in for Umeng social (a share and sign-in service, not part of this project). */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
