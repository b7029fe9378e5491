/*
 * Result envelope whose data payload holds one integer port, wrapped in the nested PortRes, with a
 * getter and setter at each level.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NiuxinReqVdgDataPort extends NiuxinResultInfo {
	private static final long serialVersionUID = -4808823466262937671L;
	public PortRes data;


	public PortRes getData() {
		return data;
	}

	public void setData(PortRes data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so every PortRes belongs to an enclosing NiuxinReqVdgDataPort, and
	 * its constructor is package-private.
	 */
	public class PortRes {
		public int port;

		PortRes() {
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}
		
	}

}
