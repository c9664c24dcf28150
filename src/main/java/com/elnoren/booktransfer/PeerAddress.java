/*
 * Pairs a peer's name with its InetAddress. equals and hashCode use only the address, so one host
 * under two names counts as one peer. toString writes the InetAddress text, a #, then the name,
 * which parse reads back.
 */
package com.elnoren.booktransfer;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 对端地址对象
 */
public class PeerAddress{
	private String name;
	private InetAddress address;
	private static final String SEPARATOR = "#";
	public PeerAddress(){
		
	}
	public PeerAddress(String name,InetAddress address){
		this.name = name;
		this.address = address;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public InetAddress getAddress() {
		return address;
	}
	public void setAddress(InetAddress address) {
		this.address = address;
	}
	
	@Override
	public String toString() {
		return address.toString() + SEPARATOR + name;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PeerAddress other = (PeerAddress) obj;
		if (address == null) {
			if (other.address != null)
				return false;
		} else if (!address.equals(other.address))
			return false;
		return true;
	}
	public static PeerAddress parse(String address) {
		PeerAddress peerAddress = new PeerAddress();
		int idx = address.indexOf(SEPARATOR);
		try {
			peerAddress.address = InetAddress.getByName(address.substring(address.lastIndexOf('/', idx) + 1,idx));
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		peerAddress.name = address.substring(idx + SEPARATOR.length());
		return peerAddress;
	}
}
