package com.callenor.sos.manager;

/**
 * Subset에 대해 데이터의 리턴 범위를 지정하기 위한 타입
 * 
 * 
 */
public enum SubsetType {
    /**
     * 해당 Subset에 있는 요소만 리턴한다.
     */
    INCLUSION,
    /**
     * 해당 Subset에 속하지 않는 요소만 리턴한다.
     */
    OMISSION
}
