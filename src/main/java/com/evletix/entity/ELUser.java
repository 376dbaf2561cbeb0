/*
 * A plain data holder for the stored user, filled in at login and read back from the local table
 * by the other screens. It has no logic of its own.
 */
package com.evletix.entity;

/**
 * The signed-in agent, as stored in the UserMaster table.
 */
public class ELUser {

	String Id;
	String Username;
	/**
	 * Holds whatever is set. The login screen sets the encrypted form, and the other screens
	 * decrypt it before sending it.
	 */
	String Password;
	/**
	 * Set from the login reply; nothing in this class changes it.
	 */
	double Balance;
	String Pin;
	boolean Pinrequired;
	String Compid;
	String Distcompid;

	/**
	 * Id has a setter but no getter.
	 */
	public void setId(String id) {
		Id = id;
	}
	public String getUsername() {
		return Username;
	}
	public void setUsername(String username) {
		Username = username;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public double getBalance() {
		return Balance;
	}
	public void setBalance(double balance) {
		Balance = balance;
	}
	public String getPin() {
		return Pin;
	}
	public void setPin(String pin) {
		Pin = pin;
	}
	public boolean getPinrequired() {
		return Pinrequired;
	}
	public void setPinrequired(boolean pinrequired) {
		Pinrequired = pinrequired;
	}
	public String getCompid() {
		return Compid;
	}
	public void setCompid(String compid) {
		Compid = compid;
	}
	public String getDistcompid() {
		return Distcompid;
	}
	public void setDistcompid(String distcompid) {
		Distcompid = distcompid;
	}
}
