/*
 * Holds a compiled report stream, a parameter map and an EntityManager, and fills the report once:
 * llenar stores the EntityManager in the map under the JPA query executer key, fills the report
 * from the stream, and then closes both.
 */
package jalralio.sreporteslib;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.persistence.EntityManager;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.query.JRJpaQueryExecuterFactory;

/**
 * A compiled report with its parameters, filled from the database through the EntityManager.
 */
public class Reporte {

    private final InputStream reporte;
    private final Map<String, Object> parametros;
    private final EntityManager entityManager;

    public Reporte(InputStream reporte, Map<String, Object> parametros, EntityManager entityManager) {
        this.reporte = reporte;
        this.parametros = parametros;
        this.entityManager = entityManager;
    }

    /**
     * Fills the report, its ejbql query running on the EntityManager, which is closed after.
     */
    public JasperPrint llenar() throws JRException, IOException {
        // parametros must be a mutable map, because it is changed in place and the change stays
        // visible to the caller.
        parametros.put(JRJpaQueryExecuterFactory.PARAMETER_JPA_ENTITY_MANAGER, entityManager);
        // The stream and the EntityManager are closed even when filling fails, so each instance
        // can be filled only once and callers must build a new one for every fill.
        try (InputStream is = reporte) {
            return JasperFillManager.fillReport(is, parametros);
        } finally {
            entityManager.close();
        }
    }
}
