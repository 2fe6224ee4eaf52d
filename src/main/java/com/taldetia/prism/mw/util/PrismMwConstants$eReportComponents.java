package com.taldetia.prism.mw.util;


/**
 * Report sections; the constants carry no data.
 */
public enum PrismMwConstants$eReportComponents
{
	ePortionsCovered,
	eKq,
	eTimeManagement
}
