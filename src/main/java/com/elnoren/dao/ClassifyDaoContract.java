package com.elnoren.dao;

import com.elnoren.document.Classify;

import java.util.List;

/**
 * The shelf's classifies (table t_classifys).
 */
public interface ClassifyDaoContract {

	Classify get(String uuid);

	boolean isExist(String name);

	boolean isExist(Classify classify);

	boolean insertIfNotExist(Classify classify);

	boolean insert(Classify classify);

	boolean delete(String uuid);

	List<Classify> getCatalogs();

	List<Classify> getCatalogs(int type);

	boolean update(String uuid, String name);

	String getUUID(String name);

	String getUUID(String name, int type);
}
