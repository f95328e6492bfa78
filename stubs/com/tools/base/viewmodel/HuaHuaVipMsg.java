// Stand-in for the maker's base library: com.tools.base.viewmodel.HuaHuaVipMsg (the message that the VIP state changed).
package com.tools.base.viewmodel;

public class HuaHuaVipMsg {
}
