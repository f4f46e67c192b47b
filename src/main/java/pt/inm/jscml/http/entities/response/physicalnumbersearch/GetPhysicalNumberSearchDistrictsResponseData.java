/*
 * Holds a list of district records in a Serializable bean. Only the implicit no-argument
 * constructor exists, so the list stays null until setDistrictsList is called.
 */
package pt.inm.jscml.http.entities.response.physicalnumbersearch;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.DistrictData;

public class GetPhysicalNumberSearchDistrictsResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<DistrictData> districtsList;

    public List<DistrictData> getDistrictsList() {
        return districtsList;
    }

    public void setDistrictsList(List<DistrictData> districtsList) {
        this.districtsList = districtsList;
    }

}
