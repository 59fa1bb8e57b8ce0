/*
 * JPA entity for one client row, read-only from Java: its four text fields have getters but no
 * setters, so their values come only from the persistence provider.
 */
package jalralio.secliente;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A client of the suite, as the client directory shows and sorts it.
 */
@Entity
public class Cliente {

    @Id
    private Integer id;
    private String nombre;
    private String representante;
    private String ciudad;
    private String estado;

    public String getNombre() {
        return nombre;
    }

    public String getRepresentante() {
        return representante;
    }

    public String getCiudad() {
        return ciudad;
    }

    public String getEstado() {
        return estado;
    }
}
