/*
 * Describes one category with id, name, memo, picture, a count memo, a seq order value and its
 * list of Channel objects. The list is held by reference, so changes made through getChannleList
 * show in this category.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
    /**
     * 分类
     */
    private Integer id;
    private String className;
    private String memo;
    private String pic;
    private String countMemo;
    
    
    /**
     * Bean tools and field-based JSON mapping see this under the name channleList, the name its
     * accessors also use.
     */
    private List<Channel> channleList;
    /**
     * Order value only; nothing here sorts by it.
     */
    private Integer seq;
    

    private static final long serialVersionUID = 7113967464287761345L;



    public String getCountMemo() {
        return countMemo;
    }

    public void setCountMemo(String countMemo) {
        this.countMemo = countMemo;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }



	public List<Channel> getChannleList() {
		return channleList;
	}

	public void setChannleList(List<Channel> channleList) {
		this.channleList = channleList;
	}

    
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}


	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public Integer getSeq() {
		return seq;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}
	
	
}
