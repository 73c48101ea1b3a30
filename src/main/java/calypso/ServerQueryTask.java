package calypso;

import java.util.Vector;

import calypso.Network.ConnectionManager;

/**
 * Sends each job (the chosen value and a unit id) to the servers and
 * hands the dialog one result row per job: value, id, and the server's
 * answer ("" when it failed).
 */
class ServerQueryTask implements Runnable {
  private final SelectionDialog2 owner;

  private final Vector jobs;

  ServerQueryTask(SelectionDialog2 owner, Vector jobs) {
    this.owner = owner;
    this.jobs = jobs;
  }

  public void run() {
    ConnectionManager network = SelectionDialog2.getConnection(owner);
    Vector results = new Vector(jobs.size());
    for (int i = 0; i < jobs.size(); i++) {
      Vector job = (Vector) jobs.get(i);
      Vector result = new Vector(3);
      result.add(job.get(0));
      result.add(job.get(1));
      String answer = "";
      try {
        if (network.broadcastMessage(job.get(1).toString(), job.get(0).toString(), "")) {
          answer = job.get(0).toString();
        }
      } catch (Exception e) {
        answer = "";
      }
      result.add(answer);
      results.add(result);
    }
    SelectionDialog2.checkResultsFrom(owner, results);
  }
}
