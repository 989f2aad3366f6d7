/*
 * Holds the connection settings that database profiles share (server IP, port, database name, user
 * name and password) with plain getters and setters; subclasses supply the driver, connection
 * string, join keywords, type and text forms for their database. Every field starts as "", so
 * getters return "" rather than null until a setter stores something else.
 */
package tw.com.syralio.tvsystem.common;

import java.io.Serializable;

/**
 * 資料庫基本資料
 */
public abstract class BaseDatabaseProfile implements Serializable {
	/**
	 * IP位址
	 */
	protected String serverIP = "";
	/**
	 * Port
	 */
	protected String serverPort = "";
	/**
	 * Database Name
	 */
	protected String databaseName = "";
	/**
	 * 資料庫帳號
	 */
	protected String username = "";
	/**
	 * 資料庫密碼
	 */
	protected String password = "";

	public abstract String getLeftJoinKeyWord();

	public abstract String getRightJoinKeyWord();

	public abstract String doBuildConnectionString();

	public abstract String getDatabaseDriver();

	public abstract String toString();

	public abstract String toString(boolean flag);

	public abstract String getDatabaseType();

	public String getServerPort() {
		return this.serverPort;
	}

	public String getUsername() {
		return this.username;
	}

	public String getDatabaseName() {
		return this.databaseName;
	}

	public String getServerIP() {
		return this.serverIP;
	}

	public void setPassword(String password) {
		// Accepts null, which replaces the "" default.
		this.password = password;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public String getPassword() {
		return this.password;
	}
}
