/*
 * Plain holder for an export request: one main query with its list of name mappings, plus sub
 * queries and their mapping lists, each kept in a map keyed by string. The fields start null and
 * change only through the setters, which store the given objects as they are.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.export;

import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRel;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.NameMapping;

import java.util.List;
import java.util.Map;

public class ExportCmdQuery {
    private ExpRel mainQuery;
    private Map<String, ExpRel> subQuery;

    private List<NameMapping> mainMapping;
    private Map<String, List<NameMapping>> subMapping;

    public ExpRel getMainQuery() {
        return mainQuery;
    }

    public void setMainQuery(ExpRel mainQuery) {
        this.mainQuery = mainQuery;
    }

    public Map<String, ExpRel> getSubQuery() {
        return subQuery;
    }

    public void setSubQuery(Map<String, ExpRel> subQuery) {
        this.subQuery = subQuery;
    }

    public List<NameMapping> getMainMapping() {
        return mainMapping;
    }

    public void setMainMapping(List<NameMapping> mainMapping) {
        this.mainMapping = mainMapping;
    }

    public Map<String, List<NameMapping>> getSubMapping() {
        return subMapping;
    }

    public void setSubMapping(Map<String, List<NameMapping>> subMapping) {
        this.subMapping = subMapping;
    }
}
