package org.dramedex.net.network.model;

/**
 * One report of ReportsApi.gettuserreport. No code in the tree reads its fields yet.
 */
public class ReportModel {
}
