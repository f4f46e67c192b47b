/*
 * Groups a list of mediator records with three string fields in a Serializable bean. Reading the
 * list through its getter never yields null, because an empty list is returned whenever none is
 * stored.
 */
package pt.inm.jscml.http.entities.response.physicalnumbersearch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.common.MediatorData;

public class GetPhysicalNumberSearchMediatorsResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Can be null after the no-argument constructor or a null setter argument, but callers reading
     * through getPhysicaltickets see an empty list instead.
     */
    private List<MediatorData> physicaltickets;
    private String extractionCode;
    private String ticketNumber;
    private String name;

    public GetPhysicalNumberSearchMediatorsResponseData() {
    }

    public GetPhysicalNumberSearchMediatorsResponseData(List<MediatorData> physicaltickets) {
        this.physicaltickets = physicaltickets;
    }

    public List<MediatorData> getPhysicaltickets() {
        // When the field is null, each call builds a new ArrayList. Items added to that result are
        // therefore not kept in this object, and only a list passed to the setter or constructor
        // persists.
        return physicaltickets == null ? new ArrayList<MediatorData>() : physicaltickets;
    }

    public void setPhysicaltickets(List<MediatorData> physicaltickets) {
        this.physicaltickets = physicaltickets;
    }

    public String getExtractionCode() {
        return extractionCode;
    }

    public void setExtractionCode(String extractionCode) {
        this.extractionCode = extractionCode;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
